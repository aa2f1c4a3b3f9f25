/*
 * Fetches the sticker template list from the server as soon as the object is built, merges it into
 * a template map cached in a file, and then downloads each template's image to external storage.
 * The Volley response callback fills the shared mapTemplets field by removing the server's deleted
 * ids and adding ids it does not yet hold. A background task then walks that map and fetches each
 * PNG that is missing. When it finishes it writes the map back to the file and starts
 * CreateNewStickersRTUTask.
 */
package com.velvovex.stickerhead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvovex.stickers.service.dtos.TemplateDTO;
import com.velvovex.stickers.service.dtos.TemplateResponse;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.elrevik.vee.ApplicationController;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * loads stickers body at background 
 */
public class DownloadStickersTask
{
	private Context context;
	
	/**
	 * Keyed by template id; assigned in onResponse, then read by the download task and saved in
	 * onPostExecute.
	 */
	private Map<Long, TemplateDTO> mapTemplets;
	
	
	
	public DownloadStickersTask(Context context) 
	{
		this.context=context;
		VeeConstants.makeDirForStickers();
		// The request starts from the constructor, so creating an instance is all it takes to run
		// the whole sync chain.
		getAllStickersBody(); 
		
	}
	private void getAllStickersBody(String... params) 
	{
		String url=VeeConstants.STICKERS_CONSTANTS.GET_STICKERS_API;
		// The userId query parameter is added only when a user id is stored.
		if(VeeDB.getUserId(context)!=null)
		url+="?userId="+VeeDB.getUserId(context);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),  new Response.Listener<JSONObject>() 
		{
			  @Override
			  public void onResponse(JSONObject response) 
			  {
			      if (response!=null)
			      {
			    	  		
			    	  	VeeConstants.printLogs("get templets res ", response.toString());
			    	  	// Loading the saved map first lets templates from earlier runs survive, so
			    	  	// only the server's changes are applied on top.
			    	  	mapTemplets  = (Map<Long, TemplateDTO>) VeeConstants.readObjectFromFile(context, "stickers_body_map_name");
			 			if(mapTemplets ==null)
			 					mapTemplets = new HashMap<Long, TemplateDTO>();
			    	  	
			    	  	TemplateResponse templateResponse=VeeObjectMapper.parseJson(response.toString(), TemplateResponse.class);
			    	  	final List<TemplateDTO> list=templateResponse.getTemplateDTOs();
			    	  	//delete deleted templets
			    	  	List<TemplateDTO> deletedTemplets=templateResponse.getDeletedTemplates();
			    	  	if(deletedTemplets!=null)
			    	  	{
			    	  		for (int i = 0; i < deletedTemplets.size(); i++)
			    	  		{
			    	  			Long stickerId=deletedTemplets.get(i).getId();
			    	  			if(mapTemplets.containsKey(stickerId)) 
									mapTemplets.remove(stickerId);
							}
			    	  		// clean up the templates deleted on the server
			    	  		new DeleteStcikersTask(context, deletedTemplets).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			    	  	}
			    	  	
			    	  	if(list!=null)
			    	  	{
							for (int i = 0; i < list.size(); i++)
							{
								TemplateDTO templateDTO=list.get(i);
								// An id already in the map keeps its stored DTO, and the server's
								// copy of that id is ignored.
								if(!mapTemplets.containsKey(templateDTO.getId()))
								mapTemplets.put(templateDTO.getId(), templateDTO);
							}
			    	  	}
			    	  	// This runs whenever the map has any entry, not only when something new
			    	  	// arrived, because the file-exists check below skips images already on
			    	  	// disk.
			    	  	if(mapTemplets.size()>0)
			    	  	{
				    	  	VeeConstants.printLogs("stickers body ", "new templet found downloading...");
							new DownloadAndSaveAllStickersBodyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			    	  	}
			    	  	
			      }
		}
		}, new Response.ErrorListener() {
		  @Override
		  public void onErrorResponse(VolleyError error) 
		  {
			  VolleyLog.e("Error: ", error.getMessage());
			  error.printStackTrace();
		  }
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		jsObjRequest.setShouldCache(false);
		// Uses the IDEAL_TIMEOUT timeout, zero retries and a backoff multiplier of 1, so a failed
		// request just reaches onErrorResponse.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT , 0, 1f));
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.STICKERS_CONSTANTS.GET_STICKERS_API);
	}
	/**********************************************DownloadAndSaveAllStickersBodyTask****************************************************************/
	private class DownloadAndSaveAllStickersBodyTask extends AsyncTask<String, String, String> 
	{
		
		@Override
		protected String doInBackground(String... params) 
		{
			VeeConstants.makeDirForStickers();
			Iterator  it=mapTemplets.entrySet().iterator();
			while (it.hasNext()) 
			{
				Map.Entry<Long, TemplateDTO> pairs = (Map.Entry<Long, TemplateDTO>)it.next();
				Long stickerId   =pairs.getKey();
				TemplateDTO templateDTO=pairs.getValue();
				
				String path=Environment.getExternalStorageDirectory()+"/.Vee/Vee Stickers/Stickers body";
				// The subfolder depends on the template type, so IMAGE id 7 maps to ".../Stickers
				// body/136/7.png" and TEXT_IMAGE id 7 to ".../135/7.png". Other types keep the
				// base directory path.
				switch (templateDTO.getPredefined()) {
				case IMAGE:
					path+="/136/"+stickerId+".png";
					break;
				case TEXT_IMAGE:
					path+="/135/"+stickerId+".png";
					break;
				default:
					break;
				}
				
				
				
				File stickerBody=new File(path);
				// Images already on disk are not fetched again, so a rerun only downloads the
				// missing ones.
				if(!stickerBody.exists())
				{
					InputStream in = null;
					try 
					{
					  URL url = new URL(templateDTO.getImageUrl());
					  URLConnection conn = url.openConnection();
					  in = conn.getInputStream();
					  Bitmap bitmapBody = BitmapFactory.decodeStream(in);
					  VeeConstants.witeBitmapToSdCardWithPath(bitmapBody, path);	
					  VeeConstants.printLogs("stickers body ", "download complete...");
					}
					catch(Exception ex)
					{
						// A failure is only logged, so the loop goes on to the next template and
						// that file stays missing until a later run.
						ex.printStackTrace();
					}
					finally
					{
						if(in!=null)
						{
							try { in.close(); } catch(Exception e) { e.printStackTrace(); }
						}
					}
				}
				else 	
					VeeConstants.printLogs("sticker body download ", " sticker body already exist");
				
				
				
			}
			
			// Always returns a non-null value, so the check in onPostExecute always passes.
			return "done";
		}
		@Override
		protected void onPostExecute(String result)
		{
			
			// Runs on the UI thread after every entry has been handled, so the saved map and the
			// next task come after all downloads.
			super.onPostExecute(result);
		   if(result!=null)
		   {
			    // save the template map
		    	if(mapTemplets.size()>0)
		    	VeeConstants.writeObjectToFile(context, mapTemplets, "stickers_body_map_name");
				// now create all stickers RTU for download
				new CreateNewStickersRTUTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		   }
		}
	}

}
