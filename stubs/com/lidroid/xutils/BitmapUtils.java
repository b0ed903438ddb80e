// Stand-in for xUtils 2 (not on the registry): BitmapUtils loads an image over okhttp into an ImageView.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each display call fetches the URL anew over okhttp; unlike xUtils BitmapUtils, no bitmap is
 * cached in memory or on disk.
 */
public class BitmapUtils {

	private Bitmap.Config config = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		this.config = config;
	}

	public void display(final ImageView view, String url) {
		HttpUtils.client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = config;
				final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream(), null, options);
				response.close();
				if (bitmap != null) {
					HttpUtils.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				}
			}
		});
	}
}
