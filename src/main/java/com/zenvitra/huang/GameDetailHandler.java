/*
 * Handler that fills the GameDetail screen from fields its owner has already stored, chosen by
 * message.what. Code 1 uses the extras map to set the header texts, icon, app type badge,
 * screenshot strip and page dots. Code 4 rebuilds the row of recommended games from
 * recommendItems, and code 5 reports a comment result as a toast. Images come through the shared
 * ImageLoader, and each screenshot is sized by a BitmapLoadListener built on this handler. Each
 * recommended icon gets a RecommendItemClickListener that reloads the screen for that game.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

final class GameDetailHandler extends Handler {
    final GameDetail gameDetail;

    GameDetailHandler(GameDetail detail) {
        super();
        this.gameDetail = detail;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1: {
            // When extras is null, nothing on the screen changes.
            if (this.gameDetail.extras != null) {
                this.gameDetail.progressBar.setVisibility(View.GONE);
                this.gameDetail.scrollView.setVisibility(View.VISIBLE);
                this.gameDetail.moreLayout.setVisibility(View.VISIBLE);
                this.gameDetail.gameNameText.setText(this.gameDetail.gameName);
                this.gameDetail.downNumText.setText(((String) this.gameDetail.extras.get("downNum")));
                this.gameDetail.gameTypeText.setText((String) this.gameDetail.extras.get("type") + " | ");
                // "版本" means version, and the " | " suffixes separate type, version and size on
                // one line.
                this.gameDetail.versionText.setText("版本" + ((String) this.gameDetail.extras.get("version")) + " | ");
                this.gameDetail.sizeText.setText((String) this.gameDetail.extras.get("size") + "M");
                this.gameDetail.gameIntroText.setText(((String) this.gameDetail.extras.get("intro")));
                this.gameDetail.gameIntroText.setEllipsize(TextUtils.TruncateAt.END);
                // This runs after the line that uses the gameName field, so the name from the
                // extras is what the title finally shows.
                this.gameDetail.gameNameText.setText(((String) this.gameDetail.extras.get("gameName")));
                GameDetail detail = this.gameDetail;
                // An icon path that already contains "http" is used as it is; any other path is
                // prefixed with siteUrl. The result is kept in icoUrl, which DownloadClickListener
                // later stores with the download record.
                detail.icoUrl = (((String) detail.extras.get("ico")).contains("http") ? (String) this.gameDetail.extras.get("ico")
                        : UrlConfig.siteUrl + (String) this.gameDetail.extras.get("ico"));
                ImageLoader.getInstance().displayImage(this.gameDetail.icoUrl, this.gameDetail.gameIcon, this.gameDetail.stubOptions);
                // introImage is a comma-separated list, so "a.jpg,b.jpg" gives two screenshot URLs
                // and, below, two dots and two image items.
                this.gameDetail.imageUrls = ((String) this.gameDetail.extras.get("introImage")).split(",");
                // Only "0" and "1" change the badge; any other apptype leaves the current
                // background in place.
                if (((String) this.gameDetail.extras.get("apptype")).equals("0")) {
                    this.gameDetail.appTypeIcon.setBackgroundResource(R.drawable.androidico);
                }
                else if (((String) this.gameDetail.extras.get("apptype")).equals("1")) {
                    this.gameDetail.appTypeIcon.setBackgroundResource(R.drawable.iphoneico);
                }

                this.gameDetail.imageViews = new ImageView[this.gameDetail.imageUrls.length];
                int i;
                for (i = 0; i < this.gameDetail.imageUrls.length; ++i) {
                    ImageView pointView = new ImageView(this.gameDetail);
                    pointView.setLayoutParams(new RelativeLayout.LayoutParams(12, 10));
                    this.gameDetail.imageViews[i] = pointView;
                    // There is one dot per screenshot; the first starts with the focus drawable
                    // and the others with the plain one.
                    if (i == 0) {
                        this.gameDetail.imageViews[i].setBackgroundResource(R.drawable.point_focus);
                    }
                    else {
                        this.gameDetail.imageViews[i].setBackgroundResource(R.drawable.point);
                    }
                }

                // Clearing first means a repeat of this message replaces the screenshots instead
                // of adding to them.
                if (this.gameDetail.imageList.getChildCount() > 0) {
                    this.gameDetail.imageList.removeAllViews();
                }

                i = 0;
                while (i < this.gameDetail.imageUrls.length) {
                    RelativeLayout itemLayout = (RelativeLayout) this.gameDetail.getLayoutInflater().inflate(R.layout.imageitem, null);
                    ImageView imageView = (ImageView) itemLayout.findViewById(R.id.imageView);
                    // The first image has no left margin and later ones have 20 on each side,
                    // which gives 40 between neighbours.
                    if (i == 0) {
                        ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).setMargins(0, 0, 20, 0);
                    }
                    else {
                        ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).setMargins(20, 0, 20, 0);
                    }

                    String imageUrl = this.gameDetail.imageUrls[i].contains("http") ? this.gameDetail.imageUrls[i]
                            : UrlConfig.siteUrl + this.gameDetail.imageUrls[i];
                    // emptyOptions is used here, and the listener resizes the view to the bitmap's
                    // proportions once loading completes.
                    ImageLoader.getInstance().displayImage(imageUrl, imageView, this.gameDetail.emptyOptions, new BitmapLoadListener(this));
                    this.gameDetail.imageList.addView(((View) itemLayout));
                    ++i;
                }
            }

            break;
        }
        case 4: {
            // A null list leaves the current recommendations untouched; otherwise the row is
            // cleared and rebuilt.
            if (this.gameDetail.recommendItems != null) {
                if (this.gameDetail.recommendList.getChildCount() > 0) {
                    this.gameDetail.recommendList.removeAllViews();
                }

                int i;
                for (i = 0; i < this.gameDetail.recommendItems.size(); ++i) {
                    String itemGameId = ((String) ((Map) this.gameDetail.recommendItems.get(i)).get("gameId"));
                    // The game being shown is skipped, so it never recommends itself.
                    if (!this.gameDetail.gameId.equals(itemGameId)) {
                        RelativeLayout itemLayout = (RelativeLayout) this.gameDetail.getLayoutInflater().inflate(R.layout.recommenditem, null);
                        ImageView icoView = (ImageView) itemLayout.findViewById(R.id.recommendIco);
                        ((RelativeLayout.LayoutParams) icoView.getLayoutParams()).setMargins(20, 0, 20, 0);
                        // relogo follows the same rule as the main icon: it is used as it is when
                        // it contains "http", and is otherwise prefixed with siteUrl.
                        String logoUrl = ((String) ((Map) this.gameDetail.recommendItems.get(i)).get("relogo")).contains("http") ? ((String) ((Map) this.gameDetail.recommendItems
                                .get(i)).get("relogo"))
                                : UrlConfig.siteUrl + (String) ((Map) this.gameDetail.recommendItems.get(i)).get("relogo");
                        ImageLoader.getInstance().displayImage(logoUrl, icoView, this.gameDetail.stubOptions);
                        // The listener keeps this item's gameId, so a tap reloads the detail
                        // screen for that game.
                        icoView.setOnClickListener(new RecommendItemClickListener(this, itemGameId));
                        this.gameDetail.recommendList.addView(((View) itemLayout));
                    }
                }
            }

            break;
        }
        case 5: {
            // obj must be a String. "1" shows "评论成功!" (comment succeeded), and any other value
            // shows "评论失败!" (comment failed).
            if (((String) message.obj).equals("1")) {
                Toast.makeText(this.gameDetail, "评论成功!", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(this.gameDetail, "评论失败!", Toast.LENGTH_LONG).show();
            }

            break;
        }
        // Other message codes are ignored.
        default: {
            break;
        }
        }
    }
}
