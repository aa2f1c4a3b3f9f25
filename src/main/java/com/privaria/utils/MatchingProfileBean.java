/*
 * Serializable holder for one matched profile. Every field is a public string, array or list, with
 * plain getters and setters that neither check nor copy values. Several accessor names differ from
 * their fields, and a few fields have no accessor at all.
 */
package com.privaria.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * MatchingProfileBean Class
 * 
 * 
 */
public class MatchingProfileBean implements Serializable {

	/**
	 * Changing this value stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = 51509435506904735L;

	/**
	 * Three separate slots rather than a list, each with its own getter and setter.
	 */
	public String userWorkStatus1, userWorkStatus2, userWorkStatus3;

	public String userId, userName, userLocation, userProfilePic;

	/**
	 * The getter and setter hand over this same array, so changes made by a caller are seen here.
	 */
	public String[] userAlbum;

	/**
	 * Despite the JArray names in their accessors, these are stored as plain strings, and nothing
	 * in this class parses them.
	 */
	public String commonFriendsJArray, commom_interest, user_interest_music,
			user_interest_movies, user_interest_food;

	/**
	 * Coordinates, distance and the featured flag are all kept as text, with no numeric or boolean
	 * form.
	 */
	public String lastLat, lastLong, lastLocation, lastTime, userAbout, distance, isFeatured;
	/**
	 * Reached through getRollingiconsArray and setRollingiconsArray, which pass the list itself.
	 */
	public ArrayList<String> arrListRollingIcons;

	/**
	 * dob is read and written through getUserDOB and setUserDOB.
	 */
	public String dob, education1, education2, education3;

	/**
	 * Accessors use other names: getUserAge, getSunSignCompatibilityText, getMySunSign,
	 * getMatchSunSign and getPunchingWord.
	 */
	public String age, sunsign_compatibility_text, my_sunsign, match_sunsign,
			punching_word;

	/**
	 * These two fields have no getters or setters and are read and written only as public fields.
	 */
	public String orgnization_name;
	public String orgnization_location;
	/**
	 * A string flag rather than a boolean; this class does not check its value.
	 */
	public String isHidden;

	public String[] getUserAlbum() {
		return userAlbum;
	}

	public void setUserAlbum(String[] userAlbum) {
		this.userAlbum = userAlbum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}

	public String getUserProfilePic() {
		return userProfilePic;
	}

	public void setUserProfilePic(String userProfilePic) {
		this.userProfilePic = userProfilePic;
	}

	public String getUserWorkStatus1() {
		return userWorkStatus1;
	}

	public void setUserWorkStatus1(String userWorkStatus1) {
		this.userWorkStatus1 = userWorkStatus1;
	}

	public String getUserWorkStatus2() {
		return userWorkStatus2;
	}

	public void setUserWorkStatus2(String userWorkStatus2) {
		this.userWorkStatus2 = userWorkStatus2;
	}

	public String getUserWorkStatus3() {
		return userWorkStatus3;
	}

	public void setUserWorkStatus3(String userWorkStatus3) {
		this.userWorkStatus3 = userWorkStatus3;
	}

	public String getUserDOB() {
		return dob;
	}

	public void setUserDOB(String dob) {
		this.dob = dob;
	}

	public String getLastLat() {
		return lastLat;
	}

	public void setLastLat(String lastLat) {
		this.lastLat = lastLat;
	}

	public String getLastLong() {
		return lastLong;
	}

	public void setLastLong(String lastLong) {
		this.lastLong = lastLong;
	}

	public String getLastLocation() {
		return lastLocation;
	}

	public void setLastLocation(String lastLocation) {
		this.lastLocation = lastLocation;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getUserAbout() {
		return userAbout;
	}

	public void setUserAbout(String userAbout) {
		this.userAbout = userAbout;
	}

	/**
	 * Returns the distance field.
	 */
	public String getUserDistance() {
		return distance;
	}

	public void setUserDistance(String distance) {
		this.distance = distance;
	}

	public String getUserAge() {
		return age;
	}

	public void setUserAge(String age) {
		this.age = age;
	}

	public String getSunSignCompatibilityText() {
		return sunsign_compatibility_text;
	}

	public void setSunSignCompatibilityText(String sunsign_compatibility_text) {
		this.sunsign_compatibility_text = sunsign_compatibility_text;
	}

	public String getMySunSign() {
		return my_sunsign;
	}

	public void setMySunSign(String my_sunsign) {
		this.my_sunsign = my_sunsign;
	}

	public String getMatchSunSign() {
		return match_sunsign;
	}

	public void setMatchSunSign(String match_sunsign) {
		this.match_sunsign = match_sunsign;
	}

	public String getPunchingWord() {
		return punching_word;
	}

	public void setPunchingWord(String punching_word) {
		this.punching_word = punching_word;
	}

	public String getCommonFriendsJArray() {
		return commonFriendsJArray;
	}

	public void setCommonFriendsJArray(String commonFriendsJArray) {
		this.commonFriendsJArray = commonFriendsJArray;
	}

	/**
	 * Returns the commom_interest field.
	 */
	public String getCommonInterestJArray() {
		return commom_interest;
	}

	public void setCommonInterestJArray(String commom_interest) {
		this.commom_interest = commom_interest;
	}

	public String getUserInterestMusicJArray() {
		return user_interest_music;
	}

	public void setUserInterestMusicJArray(String user_interest_music) {
		this.user_interest_music = user_interest_music;
	}

	public String getUserInterestMoviesJArray() {
		return user_interest_movies;
	}

	public void setUserInterestMoviesJArray(String user_interest_movies) {
		this.user_interest_movies = user_interest_movies;
	}

	public String getUserInterestFoodJArray() {
		return user_interest_food;
	}

	public void setUserInterestFoodJArray(String user_interest_food) {
		this.user_interest_food = user_interest_food;
	}

	public String getEducation1() {
		return education1;
	}

	public void setEducation1(String education1) {
		this.education1 = education1;
	}

	public String getEducation2() {
		return education2;
	}

	public void setEducation2(String education2) {
		this.education2 = education2;
	}

	public String getEducation3() {
		return education3;
	}

	public void setEducation3(String education3) {
		this.education3 = education3;
	}

	public String getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(String isHidden) {
		this.isHidden = isHidden;
	}

	public String getIsFeatured() {
		return isFeatured;
	}

	public void setIsFeatured(String isFeatured) {
		this.isFeatured = isFeatured;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<String> getRollingiconsArray() {
		return arrListRollingIcons;
	}

	public void setRollingiconsArray(ArrayList<String> arrListRollingIcons) {
		this.arrListRollingIcons = arrListRollingIcons;
	}
}
