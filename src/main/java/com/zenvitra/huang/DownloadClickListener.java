/*
 * Click handler for the GameDetail download button that decides from the "downurl" extra whether a
 * download can start. A value of "0", or one containing "ipa", only shows a toast. A value
 * containing "apk" is given a scheme if needed, recorded once in the download table through
 * databaseHelper, and handed to DownLoadActivity with the game's id, name, version and md5. Any
 * other value does nothing.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.util.Logger;

final class DownloadClickListener implements View.OnClickListener {
    final GameDetail gameDetail;

    DownloadClickListener(GameDetail detail) {
        super();
        this.gameDetail = detail;
    }

    @Override
    public final void onClick(View view) {
        try {
            String downUrl = ((String) this.gameDetail.extras.get("downurl"));
            // "0" marks a game with no file, reported as "暂无下载资源" (no download available).
            if (downUrl.equals("0")) {
                Toast.makeText(this.gameDetail, "暂无下载资源", Toast.LENGTH_LONG).show();
            }
            else if (downUrl.contains("ipa")) {
                Toast.makeText(this.gameDetail, "该app为ios应用，不能下载", Toast.LENGTH_LONG).show();
            }
            else if (downUrl.contains("apk")) {
                if (!downUrl.contains("http")) {
                    downUrl = "http://" + downUrl;
                }

                System.out.println("apk url:" + downUrl);
                boolean saved = this.gameDetail.databaseHelper.isDownloaded(this.gameDetail.gameId);
                // The insert runs only when isDownloaded finds no entry for this gameId, so
                // repeated clicks add no duplicate records.
                if (!saved) {
                    this.gameDetail.databaseHelper.insertDownload(this.gameDetail.gameId, this.gameDetail.gameName, this.gameDetail.icoUrl
                            , ((String) this.gameDetail.extras.get("size")), downUrl, ((String) this.gameDetail.extras.get("version")), this.gameDetail.md5);
                }

                this.gameDetail.intent = new Intent();
                this.gameDetail.intent.putExtra("activity", "detail");
                this.gameDetail.intent.putExtra("gameId", this.gameDetail.gameId);
                this.gameDetail.intent.putExtra("downloadUrl", downUrl);
                this.gameDetail.intent.putExtra("gameName", this.gameDetail.gameName);
                this.gameDetail.intent.putExtra("version", ((String) this.gameDetail.extras.get("version")));
                this.gameDetail.intent.putExtra("md5", this.gameDetail.md5);
                this.gameDetail.intent.setClass(this.gameDetail, DownLoadActivity.class);
                this.gameDetail.startActivity(this.gameDetail.intent);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger.log("GameDetail...onclick..." + e.toString());
        }
    }
}
