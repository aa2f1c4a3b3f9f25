package com.velvovex.stickerhead;

import android.content.Context;
import android.os.AsyncTask;

import com.velvovex.stickers.service.dtos.TemplateDTO;
import com.privaria.utils.VeeConstants;

import java.io.File;
import java.util.List;

/**
 * Removes the downloaded body and the ready-to-use sticker of every template the server has
 * deleted. Both kind folders (135 and 136) are cleared of the id, whatever kind it was.
 */
public class DeleteStcikersTask extends AsyncTask<String, String, String>
{
	private Context context;

	private List<TemplateDTO> deletedTemplates;

	public DeleteStcikersTask(Context context, List<TemplateDTO> deletedTemplates)
	{
		this.context = context;
		this.deletedTemplates = deletedTemplates;
	}

	@Override
	protected String doInBackground(String... params)
	{
		for (TemplateDTO templateDTO : deletedTemplates)
		{
			Long stickerId = templateDTO.getId();
			for (String kindDir : CreateNewStickersRTUTask.KIND_DIRS)
			{
				File body = new File(CreateNewStickersRTUTask.bodyPath(kindDir, stickerId));
				File sticker = new File(CreateNewStickersRTUTask.rtuPath(kindDir, stickerId));
				if (body.delete())
					VeeConstants.printLogs("delete stickers ", "body removed " + body.getPath());
				if (sticker.delete())
					VeeConstants.printLogs("delete stickers ", "sticker removed " + sticker.getPath());
			}
		}
		return "done";
	}
}
