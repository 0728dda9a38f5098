/*
 * Orders AppItems so that items without an icon sort before items with one. AppLister uses it to
 * move old entries ahead of those it gave an icon.
 */
package com.zenvitra.util;

import com.zenvitra.huang.model.AppItem;

import java.util.Comparator;

final class IconFirstComparator implements Comparator
{
	public final int compare(final Object oid1, final Object oid2)
	{
		AppItem appItem1 = (AppItem) oid1;
		AppItem appItem2 = (AppItem) oid2;

		// 没有图标的排在前面
		if (appItem1.icon == null && appItem2.icon != null)
		{
			return -1;
		} else if (appItem1.icon != null && appItem2.icon == null)
		{
			return 1;
		}

		// Both null or both non-null compare equal, and Collections.sort is stable, so such items
		// keep their original order.
		return 0;
	}
}
