/*
 * Builds the list of user-installed apps and, when an earlier list is given, merges the two.
 * System packages and updated system packages are skipped. Each remaining package becomes a new
 * AppItem with its name, icon and version. When it matches an entry in oldItems by package name,
 * it copies that entry's download fields and gameId. Matched items are marked status 2 in both
 * lists and unmatched new items status 3, and oldItems is resorted so that items without an icon
 * come first. Any exception stops the scan, and the items gathered so far are returned.
 */
package com.zenvitra.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.zenvitra.huang.model.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppLister
{
	public static List listInstalledApps(Context context, List<AppItem> oldItems)
	{
		PackageManager pm = context.getPackageManager();
		final List appList = new ArrayList<AppItem>();

		try
		{

			// GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
			// data, so these are listed too.
			List packageList = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

			for (int i = 0; i < packageList.size(); i++)
			{
				PackageInfo packageInfo = (PackageInfo) packageList.get(i);

				// 排除系统自带应用及其更新
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				boolean isUpdatedSystemApp = (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
				boolean isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

				boolean isAdd = true;
				// Either flag is enough to exclude a package, so an updated system app is left out
				// even if it no longer carries FLAG_SYSTEM.
				if (isUpdatedSystemApp || isSystemApp)
				{
					isAdd = false;
				}

				if (isAdd)
				{
					AppItem appInfoItem = new AppItem();
					String pkgName = packageInfo.packageName;
					Drawable icon = appInfo.loadIcon(pm);
					String appName = appInfo.loadLabel(pm).toString();
					String version = packageInfo.versionName;

					appInfoItem.packageName = pkgName;

					if (null == oldItems)
					{
						appInfoItem.status = 3;
					} else
					{
						// Each mismatch sets status 3, and a match overrides it and stops the
						// scan. With oldItems [a, b] and installed b, j=0 sets 3 and j=1 sets 2.
						// An empty oldItems list leaves status as AppItem initialises it.
						for (int j = 0; j < oldItems.size(); j++)
						{
							AppItem oldItem = oldItems.get(j);
							String oldPkgName = oldItem.packageName;

							if (pkgName.equals(oldPkgName))
							{
								// The old item is changed in place, so the caller's list sees the
								// icon and status 2 for every app still installed.
								oldItem.icon = icon;
								oldItem.status = 2;
								appInfoItem.downLoadApkUrl = oldItem.downLoadApkUrl;
								appInfoItem.downLoadName = oldItem.downLoadName;
								appInfoItem.gameId = oldItem.gameId;
								appInfoItem.status = 2;
								break;
							} else
							{
								appInfoItem.status = 3;
							}
						}
					}

					appInfoItem.appName = appName;
					appInfoItem.icon = icon;
					appInfoItem.version = version;

					appList.add(appInfoItem);
				}

				if (oldItems != null)
				{
					// This runs after every package. Matching scans the whole list, so the
					// reordering does not change which old item matches.
					Collections.sort(oldItems, new IconFirstComparator());
				}
			}// for
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return appList;
	}
}
