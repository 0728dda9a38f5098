/*
 * Saves the game types selected on GuessYouLike to a type file under storageDir. It then opens
 * GuessList if at least one type was chosen, or shows a toast if none was. The screen always
 * closes afterwards.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GuessLikeInfo;

import java.io.File;
import java.io.IOException;

final class GuessYouLikeConfirmClickListener implements View.OnClickListener {
	final GuessYouLike activity;

	GuessYouLikeConfirmClickListener(GuessYouLike guessyoulike) {
		this.activity = guessyoulike;
	}

	@Override
	public final void onClick(View v) {
		int i = 0;
		String typeStr = "";
		// types is indexed like entries, so the slots for unselected entries stay null. typeStr
		// joins the chosen types, each followed by '#', for example "A#B#".
		String[] types = new String[this.activity.entries.size()];
		while (i < this.activity.entries.size()) {
			if (((GuessLikeInfo) this.activity.entries.get(i)).selected) {
				types[i] = ((GuessLikeInfo) this.activity.entries.get(i)).gameType;
				typeStr = typeStr + types[i] + "#";
			}

			i++;
		}

		String typeFile = UrlConfig.storageDir + File.separator + "type" + File.separator + "type.type";
		File file = new File(typeFile);

		// An existing file is deleted and recreated before writing. An empty typeStr is written
		// too when nothing was chosen.
		if (!file.exists())
			try {
				// writeTextFile also creates the type directory, which does not exist on first use.
				com.zenvitra.util.Tool.writeTextFile(typeStr, typeFile);
			} catch (Exception e) {
				com.zenvitra.util.Logger.log("GuessYouLike.1...newstep...err.."
						+ e.toString());
				e.printStackTrace();
			}
		else {
			file.delete();
			try {
				file.createNewFile();
				com.zenvitra.util.Tool.writeTextFile(typeStr, typeFile);
			} catch (IOException e) {
				com.zenvitra.util.Logger.log("GuessYouLike.2...newstep...err.."
						+ e.toString());
				e.printStackTrace();
			}

		}

		// typeStr is empty exactly when no entry was selected, and that decides between opening
		// GuessList and showing the toast.
		if (typeStr.length() > 0) {
			Intent intent = new Intent();
			intent.setClass(this.activity, GuessList.class);
			this.activity.startActivity(intent);
		} else {
			Toast.makeText(this.activity, "你还没有选择类型", Toast.LENGTH_SHORT).show();
		}
		this.activity.finish();
	}
}
