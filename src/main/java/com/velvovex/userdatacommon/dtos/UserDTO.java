/*
 * Holds one user's profile as a serializable bean of nullable fields with a getter and setter per
 * field. It nests other beans for media, status, work, education, referral, mobile verification
 * and analytics data. Nothing is computed or checked: each setter stores the reference it is given
 * and each getter returns that same reference, so callers share lists, maps and nested objects
 * with the bean. Only displayStringMap starts non-null, as an empty map made by the constructor;
 * every other field stays null until set.
 */
package com.velvovex.userdatacommon.dtos;

import com.velvovex.activitiy.dtos.AppUpdateDTO;
import com.velvovex.pois.beans.response.UserPOIStatus;
import com.velvovex.service.common.dtos.constants.Gender;
import com.velvovex.userdatacommon.dtos.constants.DisplayConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDTO implements Serializable
{
	/**
	 * Fixed version for Java serialization; changing it makes previously serialized forms fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;

	private String email;

	private String password;

	private String xmppUserName;

	/**
	 * Boxed Boolean, so null means unknown, and callers that unbox it must check for null first.
	 */
	private Boolean isValid;

	private Gender gender;

	private String fullName;

	private Media media;

	/**
	 * Dates here, like registrationDate and profileUpdateDate, are plain strings; no format is
	 * parsed or enforced by this class.
	 */
	private String dob;

	private String workEmployer;

	private String userWorkStatus;

	private String userLocation;

	/**
	 * Free-form string kept apart from the enum relationship field in UserStatus; nothing in this
	 * class keeps the two in step.
	 */
	private String user_relationship_status;

	private String registrationDate;

	private UserWorkDetails userWorkDetails;

	private EducationInfo educationInfo;

	/**
	 * Holds several app-info entries per user; the list reference is stored as given, so later
	 * changes to that list show up here.
	 */
	private List<UserAppInfo> userAppInfo;

	private UserReferralInfo userReferralInfo;

	private String profileUpdateDate;

	private UserStatus userStatus;

	/**
	 * Boxed Integer, so an unset balance (null) is distinct from a balance of 0.
	 */
	private Integer currentCoins;

	private Integer userBucket;

	private Double userScore;

	private Integer age;

	/**
	 * Separate from the age and gender fields above; no setter copies values between them.
	 */
	private FlurryData flurryData;

	private SunSignInfo sunSignInfo;

	private String aboutMe;

	private Boolean isAccountDeactivated;

	private String defaultPOIId;

	private UserPOIStatus userPOIStatus;

	/**
	 * Keyed by enum, so each DisplayConstants value maps to at most one message; putting a key
	 * again replaces the earlier message.
	 */
	private Map<DisplayConstants, DisplayMessage> displayStringMap;

	private AppUpdateDTO appUpdateDTO;

	private UserLevel userLevel;

	private List<String> tags;
	private MobileVerficationBean mobileVerficationBean;

	/**
	 * Creates the only non-null default, so getDisplayStringMap works on a fresh bean without a
	 * null check.
	 */
	public UserDTO() {
		displayStringMap = new HashMap<DisplayConstants, DisplayMessage>();
	}

	public AppUpdateDTO getAppUpdateDTO() {
		return appUpdateDTO;
	}

	public void setAppUpdateDTO(AppUpdateDTO appUpdateDTO) {
		this.appUpdateDTO = appUpdateDTO;
	}

	public Integer getCurrentCoins() {
		return currentCoins;
	}

	public void setCurrentCoins(Integer currentCoins) {
		this.currentCoins = currentCoins;
	}

	public String getXmppUserName()
	{
		return xmppUserName;
	}

	public void setXmppUserName(String xmppUserName)
	{
		this.xmppUserName = xmppUserName;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public Boolean getIsValid()
	{
		return isValid;
	}

	public void setIsValid(Boolean isValid)
	{
		this.isValid = isValid;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public Gender getGender()
	{
		return gender;
	}

	public void setGender(Gender gender)
	{
		this.gender = gender;
	}

	public String getFullName()
	{
		return fullName;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	public Media getMedia()
	{
		return media;
	}

	public void setMedia(Media media)
	{
		this.media = media;
	}

	public String getWorkEmployer()
	{
		return workEmployer;
	}

	public void setWorkEmployer(String workEmployer)
	{
		this.workEmployer = workEmployer;
	}

	public String getUserWorkStatus()
	{
		return userWorkStatus;
	}

	public void setUserWorkStatus(String userWorkStatus)
	{
		this.userWorkStatus = userWorkStatus;
	}

	public String getUserLocation()
	{
		return userLocation;
	}

	public void setUserLocation(String userLocation)
	{
		this.userLocation = userLocation;
	}

	public String getDob()
	{
		return dob;
	}

	public void setDob(String dob)
	{
		this.dob = dob;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getUser_relationship_status()
	{
		return user_relationship_status;
	}

	public void setUser_relationship_status(String user_relationship_status)
	{
		this.user_relationship_status = user_relationship_status;
	}

	public EducationInfo getEducationInfo()
	{
		return educationInfo;
	}

	public void setEducationInfo(EducationInfo educationInfo)
	{
		this.educationInfo = educationInfo;
	}

	public UserWorkDetails getUserWorkDetails()
	{
		return userWorkDetails;
	}

	public void setUserWorkDetails(UserWorkDetails userWorkDetails)
	{
		this.userWorkDetails = userWorkDetails;
	}

	public String getRegistrationDate()
	{
		return registrationDate;
	}

	public void setRegistrationDate(String registrationDate)
	{
		this.registrationDate = registrationDate;
	}

	public List<UserAppInfo> getUserAppInfo()
	{
		return userAppInfo;
	}

	public void setUserAppInfo(List<UserAppInfo> userAppInfo)
	{
		this.userAppInfo = userAppInfo;
	}

	public UserReferralInfo getUserReferralInfo()
	{
		return userReferralInfo;
	}

	public void setUserReferralInfo(UserReferralInfo userReferralInfo)
	{
		this.userReferralInfo = userReferralInfo;
	}

	public String getProfileUpdateDate()
	{
		return profileUpdateDate;
	}

	public void setProfileUpdateDate(String profileUpdateDate)
	{
		this.profileUpdateDate = profileUpdateDate;
	}

	public UserStatus getUserStatus()
	{
		return userStatus;
	}

	public void setUserStatus(UserStatus userStatus)
	{
		this.userStatus = userStatus;
	}

	public Integer getUserBucket()
	{
		return userBucket;
	}

	public void setUserBucket(Integer userBucket)
	{
		this.userBucket = userBucket;
	}

	public Double getUserScore()
	{
		return userScore;
	}

	public void setUserScore(Double userScore)
	{
		this.userScore = userScore;
	}

	public Integer getAge()
	{
		return age;
	}

	public void setAge(Integer age)
	{
		this.age = age;
	}

	public FlurryData getFlurryData()
	{
		return flurryData;
	}

	public void setFlurryData(FlurryData flurryData)
	{
		this.flurryData = flurryData;
	}

	public SunSignInfo getSunSignInfo()
	{
		return sunSignInfo;
	}

	public void setSunSignInfo(SunSignInfo sunSignInfo)
	{
		this.sunSignInfo = sunSignInfo;
	}

	public String getAboutMe()
	{
		return aboutMe;
	}

	public void setAboutMe(String aboutMe)
	{
		this.aboutMe = aboutMe;
	}

	public Boolean getIsAccountDeactivated()
	{
		return isAccountDeactivated;
	}

	public void setIsAccountDeactivated(Boolean isAccountDeactivated)
	{
		this.isAccountDeactivated = isAccountDeactivated;
	}

	public String getDefaultPOIId()
	{
		return defaultPOIId;
	}

	public void setDefaultPOIId(String defaultPOIId)
	{
		this.defaultPOIId = defaultPOIId;
	}

	public UserPOIStatus getUserPOIStatus()
	{
		return userPOIStatus;
	}

	public void setUserPOIStatus(UserPOIStatus userPOIStatus)
	{
		this.userPOIStatus = userPOIStatus;
	}

	/**
	 * Returns the live map, so entries added by callers land in this bean; it is null only after
	 * setDisplayStringMap(null).
	 */
	public Map<DisplayConstants, DisplayMessage> getDisplayStringMap()
	{
		return displayStringMap;
	}

	/**
	 * Replaces the whole map, including the empty one from the constructor, rather than merging
	 * entries into it.
	 */
	public void setDisplayStringMap(
			Map<DisplayConstants, DisplayMessage> displayStringMap)
	{
		this.displayStringMap = displayStringMap;
	}

	public UserLevel getUserLevel()
	{
		return userLevel;
	}

	public void setUserLevel(UserLevel userLevel)
	{
		this.userLevel = userLevel;
	}

	/**
	 * Returns the stored list itself, or null if never set; unlike displayStringMap there is no
	 * default.
	 */
	public List<String> getTags()
	{
		return tags;
	}

	public void setTags(List<String> tags)
	{
		this.tags = tags;
	}

	public MobileVerficationBean getMobileVerficationBean()
	{
		return mobileVerficationBean;
	}

	public void setMobileVerficationBean(MobileVerficationBean mobileVerficationBean)
	{
		this.mobileVerficationBean = mobileVerficationBean;
	}

}
