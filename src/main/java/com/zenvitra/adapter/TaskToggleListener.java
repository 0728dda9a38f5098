/*
 * Expands or collapses a score task's content area on tap. The first expand fills the area with
 * one row per ScoreSubTask. Later taps only change visibility, so rows are never added twice.
 */
package com.zenvitra.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.huang.model.ScoreSubTask;

import java.util.List;

final class TaskToggleListener implements View.OnClickListener{
	final ScoreTaskAdapter adapter;
	private final LinearLayout layout;
	private final List subTasks;

	TaskToggleListener(ScoreTaskAdapter adapter, LinearLayout layout, List subTasks){
		this.adapter = adapter;
		this.layout = layout;
		this.subTasks = subTasks;
	}

	public final void onClick(View v) {
		// A layout that is VISIBLE or INVISIBLE is hidden instead.
		if (layout.getVisibility() == View.GONE) {
			// An empty sub-task list leaves the area with no children, so this fill step runs
			// again, adding nothing, on each expand.
			if (layout.getChildCount() == 0) {
				for (int i = 0; i < subTasks.size(); i++){
					ScoreSubTask item = (ScoreSubTask)subTasks.get(i);
					RelativeLayout view = (RelativeLayout) RelativeLayout.inflate(adapter.context,R.layout.scorebelow_item,null);
					TextView taskname = (TextView) view.findViewById(R.id.taskname);
					TextView adddiamond = (TextView) view.findViewById(R.id.adddiamond);
					ImageView taskstatus = (ImageView) view.findViewById(R.id.taskstatus);
					taskname.setText(item.taskName);
					adddiamond.setText(item.addDiamond);
					// Status "0", "1" and "2" select the unfinished, finished and underway icons;
					// any other value keeps the layout's default image.
					if (item.status.equals("0")) {
						taskstatus.setImageResource(R.drawable.unfinished);
					}else if (item.status.equals("1")) {
						taskstatus.setImageResource(R.drawable.finished);
					}else if (item.status.equals("2")) {
						taskstatus.setImageResource(R.drawable.underway);
					}
					layout.addView(view);
				}
			}
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
	}
}
