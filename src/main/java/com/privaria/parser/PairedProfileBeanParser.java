package com.privaria.parser;

import com.privaria.utils.MatchingProfileBean;
import com.privaria.utils.MatchingProfileBeanCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PairedProfileBeanParser {

    private JSONObject mJsonObj;
    private JSONArray mJsonArray;

    public PairedProfileBeanParser(String webString) throws JSONException{
        mJsonObj = new JSONObject(webString);
        mJsonObj = mJsonObj.getJSONObject("result");
        mJsonArray = mJsonObj.getJSONArray("data");
    }

    public MatchingProfileBeanCategory getFeeds() throws JSONException {
    	MatchingProfileBeanCategory mpbc = new MatchingProfileBeanCategory();
        ArrayList<MatchingProfileBean> feeds = new ArrayList<MatchingProfileBean>();
        mpbc.setFeeds(feeds);
        for (int i = 0; i < mJsonArray.length(); i++) {
            mJsonObj = mJsonArray.getJSONObject(i);
            if(mJsonObj.has("is_anonymous")){
            mpbc.setIsAnonMessage(mJsonObj.getString("is_anonymous"));
            }
            MatchingProfileBean beans = new MatchingProfileBean();
            JSONArray jArrayAlbum;
            jArrayAlbum = mJsonObj.getJSONArray("paired_user_album");
            String[] albumArr = new String[jArrayAlbum.length()];
            for(int j=0; j<jArrayAlbum.length(); j++){
            	albumArr[j] = jArrayAlbum.getString(j);
            }
            beans.setUserAlbum(albumArr);
            beans.setUserId(mJsonObj.getJSONObject("paired_user_id").getString("$id"));
            beans.setUserName(mJsonObj.getString("paired_user_fullname"));
            beans.setUserLocation(mJsonObj.getString("paired_user_location"));
            beans.setUserProfilePic( mJsonObj.getString("paired_user_profile_pic"));
            beans.setUserDOB(mJsonObj.getString("paired_user_dob"));
            
            try {
            	//getting Work Details
           	 JSONObject jObjProf = mJsonObj.getJSONObject("paired_user_work_details");
            
       		  beans.setUserWorkStatus1(jObjProf.getString("work_details_one"));
       		  beans.setUserWorkStatus2(jObjProf.getString("work_details_two"));
       		  beans.setUserWorkStatus3(jObjProf.getString("work_details_three"));
       		
   			} catch (JSONException e) {
   				e.printStackTrace();
   				beans.setUserWorkStatus1("");
   				beans.setUserWorkStatus2("");
   				beans.setUserWorkStatus3("");
   			}
            //adding age to the MatchingProfileBEan
            try{
            	beans.setUserAge(mJsonObj.getString("paired_user_age"));
            }catch (JSONException e) {
                e.printStackTrace();
               
            }
            try{
        		beans.setSunSignCompatibilityText(mJsonObj.getString("sunsign_compatibility_text"));
        		beans.setMySunSign(mJsonObj.getString("logged_in_user_sunsign"));
        		beans.setMatchSunSign(mJsonObj.getString("paired_user_sunsign"));
        		beans.setPunchingWord(mJsonObj.getString("sunsign_punching_word"));
        		}catch (JSONException e) {
                e.printStackTrace();
               
            }
            if(mJsonObj.getString("paired_user_last_activity_lat_lon").length()>0){
            	 beans.setLastLat(mJsonObj.getString("paired_user_last_activity_lat_lon").split(",")[0]);
             	 beans.setLastLong(mJsonObj.getString("paired_user_last_activity_lat_lon").split(",")[1]);
            }
           
            
         //getting Common Friends
       		 try{
       			 JSONArray coomonFriendsJArray = mJsonObj.getJSONArray("common_friends");
       			 if(coomonFriendsJArray.length()>0){
       				beans.setCommonFriendsJArray(coomonFriendsJArray.toString());
       			 }else{
       				 beans.setCommonFriendsJArray("");
       			 }
       		 }catch (JSONException e) {
       			 e.printStackTrace();
   				beans.setCommonFriendsJArray("");
   			}
       		 //getting User About
       		beans.setUserAbout(mJsonObj.getString("paired_user_about_me"));
       		 
       	//getting Common Interests array
       		try{
      			 JSONArray comonInterestJArray = mJsonObj.getJSONArray("common_intrest");
      			 if(comonInterestJArray.length()>0){
      				beans.setCommonInterestJArray(comonInterestJArray.toString());
      			 }else{
      				 beans.setCommonInterestJArray("");
      			 }
      		 }catch (JSONException e) {
      			 e.printStackTrace();
      			 beans.setCommonInterestJArray("");
  			}
		       	 //getting Music Movie and Food JArrays
       		  try{
       			 JSONObject jobjUserInterest = mJsonObj.getJSONObject("user_intrest");
				
     			 JSONArray userInterestMusicJArray = jobjUserInterest.getJSONArray("Musician/band");
    			 JSONArray userInterestMoviesJArray = jobjUserInterest.getJSONArray("Movie");
    			 JSONArray userInterestFoodJArray = jobjUserInterest.getJSONArray("Food/beverages");
    			
    			
    			 if(userInterestMusicJArray.length()>0){
    				beans.setUserInterestMusicJArray(userInterestMusicJArray.toString());
    			 }else{
    				 beans.setUserInterestMusicJArray("");
    			 }
    			 if(userInterestMoviesJArray.length()>0){
    				beans.setUserInterestMoviesJArray(userInterestMoviesJArray.toString());
    			 }else{
    				 beans.setUserInterestMoviesJArray("");
    			 }
    			 if(userInterestFoodJArray.length()>0){
    				beans.setUserInterestFoodJArray(userInterestFoodJArray.toString());
    			 }else{
    				 beans.setUserInterestFoodJArray("");
    			 }
    			
    		 }catch (JSONException e) {
    			 e.printStackTrace();
    			 beans.setUserInterestMusicJArray("");
    			 beans.setUserInterestMoviesJArray("");
    			 beans.setUserInterestFoodJArray("");
			}
       		//Education Details
       		  try{
       			 JSONObject eduMain = mJsonObj.getJSONObject("paired_user_education_details");
				
     			 beans.setEducation1(eduMain.getJSONObject("graduate_school").toString());
     			 beans.setEducation2(eduMain.getJSONObject("college").toString());
     			 beans.setEducation3(eduMain.getJSONObject("high_school").toString());
     			 
       		  }catch (JSONException e) {
     			 beans.setEducation1("");
     			 beans.setEducation2("");
     			 beans.setEducation3("");
			}
            feeds.add(beans);

        }
        return mpbc;
    }
}
