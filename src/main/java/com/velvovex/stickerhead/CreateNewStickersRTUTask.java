package com.velvovex.stickerhead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;

import com.velvovex.stickers.service.dtos.PredefinedCategoryConstants;
import com.velvovex.stickers.service.dtos.TemplateDTO;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import java.io.File;
import java.util.Map;

/**
 * Builds the ready-to-use ("RTU") stickers: each downloaded body with the user's sticker head
 * (VeeDB.getCurrentHeadPath) cut to a circle and laid on its upper middle. A sticker is written
 * beside its body as <id>_rtu.png, in the folders the sticker panel lists. All stickers are
 * made again on every run, so a new head shows on every sticker. Without a head nothing is made.
 */
public class CreateNewStickersRTUTask extends AsyncTask<String, String, String>
{
	/** Folders of the two template kinds that have a body: 135 text-image, 136 image. */
	static final String[] KIND_DIRS = { "135", "136" };

	private Context context;

	public CreateNewStickersRTUTask(Context context)
	{
		this.context = context;
	}

	static String bodyPath(String kindDir, Long stickerId)
	{
		return Environment.getExternalStorageDirectory() + VeeConstants.STICKERS_BODY_DIR + "/" + kindDir + "/" + stickerId + ".png";
	}

	static String rtuPath(String kindDir, Long stickerId)
	{
		return Environment.getExternalStorageDirectory() + VeeConstants.STICKERS_BODY_DIR + "/" + kindDir + "/" + stickerId + "_rtu.png";
	}

	@Override
	protected String doInBackground(String... params)
	{
		String headPath = VeeDB.getCurrentHeadPath(context);
		Map<Long, TemplateDTO> mapTemplets = (Map<Long, TemplateDTO>) VeeConstants.readObjectFromFile(context, "stickers_body_map_name");
		if (headPath == null || mapTemplets == null)
			return null;
		Bitmap head = BitmapFactory.decodeFile(headPath);
		if (head == null)
			return null;

		for (Map.Entry<Long, TemplateDTO> pairs : mapTemplets.entrySet())
		{
			String kindDir;
			if (pairs.getValue().getPredefined() == PredefinedCategoryConstants.IMAGE)
				kindDir = "136";
			else if (pairs.getValue().getPredefined() == PredefinedCategoryConstants.TEXT_IMAGE)
				kindDir = "135";
			else
				continue;

			Bitmap body = BitmapFactory.decodeFile(bodyPath(kindDir, pairs.getKey()));
			// a body that has not been downloaded yet gets its sticker on a later run
			if (body == null)
				continue;
			VeeConstants.witeBitmapToSdCardWithPath(compose(body, head), rtuPath(kindDir, pairs.getKey()));
			VeeConstants.printLogs("stickers RTU ", "created " + pairs.getKey());
		}
		return "done";
	}

	/**
	 * The body with the head, as a circle of 40% of the body's width, centred across and starting
	 * at a tenth of its height.
	 */
	private static Bitmap compose(Bitmap body, Bitmap head)
	{
		Bitmap sticker = Bitmap.createBitmap(body.getWidth(), body.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sticker);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(body, 0, 0, paint);
		int size = body.getWidth() * 2 / 5;
		Bitmap roundHead = VeeConstants.getCroppedBitmap(head, size);
		canvas.drawBitmap(roundHead, (body.getWidth() - size) / 2f, body.getHeight() / 10f, paint);
		return sticker;
	}
}
