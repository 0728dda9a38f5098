/*
 * Builds the GuessYouLike grid on the main thread once the entries are loaded. Message 1 lays the
 * entries out two per row, and message 2 shows the retry tip. Each cell is inflated from
 * guess_you_like_item, sized to the screen width, tagged with its entry index and given a
 * GuessYouLikeItemClickListener. Entries whose gameType appears in the activity's types start out
 * highlighted and marked selected, so saved choices reappear.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GuessLikeInfo;

final class GuessYouLikeHandler extends Handler {
	final GuessYouLike activity;

	GuessYouLikeHandler(GuessYouLike guessyoulike) {
		this.activity = guessyoulike;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			this.activity.progressLayout.setVisibility(View.GONE);

			if ((this.activity.entries != null)
					&& (this.activity.entries.size() > 0)) {
				// two items per row
				for (int m = 0; m < Math.ceil(this.activity.entries.size() / 2.0); m++) {
					LinearLayout layout = new LinearLayout(this.activity);

					for (int n = 0; n < 2; n++) {
						if (m * 2 + n < this.activity.entries.size()) {
							RelativeLayout rLayout = (RelativeLayout) this.activity
									.getLayoutInflater().inflate(
											R.layout.guess_you_like_item, null);
							LinearLayout linear = (LinearLayout) rLayout
									.findViewById(R.id.linear);
							TextView gameNum = (TextView) rLayout
									.findViewById(R.id.gameNum);
							TextView peopleNum = (TextView) rLayout
									.findViewById(R.id.peopleNum);
							TextView gameType = (TextView) rLayout
									.findViewById(R.id.gameType);

							// Sizes scale from a 480-pixel-wide layout. On a 720-pixel screen d1
							// is 1.5, so a cell is 333 by 165 pixels.
							float d1 = UrlConfig.screenWidth / 480.0F;
							((RelativeLayout.LayoutParams) linear
									.getLayoutParams()).height = ((int) (110.0F * d1));

							((RelativeLayout.LayoutParams) linear
									.getLayoutParams()).width = ((int) (222.0F * d1));

							// Only the second cell in a row gets a 15-pixel left margin, which
							// leaves a gap between the two cells.
							if (n == 1) {
								((RelativeLayout.LayoutParams) linear
										.getLayoutParams()).setMargins(15, 0, 0,
										0);
							}
							gameNum.setText(((GuessLikeInfo) this.activity.entries
									.get(m * 2 + n)).gameNum);
							peopleNum.setText(((GuessLikeInfo) this.activity.entries
									.get(m * 2 + n)).peopleNum);
							gameType.setText(((GuessLikeInfo) this.activity.entries
									.get(m * 2 + n)).gameType);
							// The tag stores the entry index, which the click listener uses to
							// find the entry to toggle.
							linear.setTag(Integer.valueOf(m * 2 + n));

							// This loop only ever sets selected to true and never clears it, so an
							// entry keeps any selection it already had.
							if ((this.activity.types != null)
									&& (this.activity.types.length > 0))
								for (int x = 0; x < this.activity.types.length; x++) {
									if (this.activity.types[x]
											.equals(((GuessLikeInfo) this.activity.entries
													.get(m * 2 + n)).gameType)) {
										linear.setBackgroundDrawable(this.activity
												.getResources().getDrawable(
														R.drawable.guessitem_bg2));
										((GuessLikeInfo) this.activity.entries
												.get(((Integer) linear.getTag())
														.intValue())).selected = true;
									}
								}
							rLayout.setOnClickListener(new GuessYouLikeItemClickListener(
									this, linear));

							layout.addView(rLayout);
						}
					}
					// When listLayout is null, the rows are built but never added to the screen.
					if (this.activity.listLayout != null)
						this.activity.listLayout.addView(layout);
				}
			} else {
				this.activity.tipsText.setText("暂无数据");
				this.activity.tipsText.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			// The list could not be fetched.
			this.activity.progressLayout.setVisibility(View.GONE);
			this.activity.tipsText.setText("小哥网络不给力啊，请点击重试！");
			this.activity.tipsText.setVisibility(View.VISIBLE);
			break;
		}
	}
}
