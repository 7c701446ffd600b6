/*
 * Follows the news screens from the home submenu: category list to news list to one article, the
 * single-entry group that goes straight to a news list, and the simpler module screens with their
 * title and back button. Each screen is launched from the intent the previous one started, so the
 * checks cover the data passed along. rows waits for each list to fill from the server before
 * reading it.
 */
package com.ny33333.cunju.baishiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

/** The banner's news item is tested in MainActivityTest. */
public class NewsTest extends ServerCase {

	@Test
	public void categoriesOpenTheirNewsAndItsItems() throws Exception {
		MainActivity home = MainActivityTest.startLoaded();
		NewsCategoryActivity categories = launch(NewsCategoryActivity.class, MainActivityTest.open(home, 0, 0));
		ListView list = list(categories);
		assertEquals("学习园地,党员风采", rows(list, 2));
		// Row 1 is the second category, and its title becomes the next screen's title.
		list.performItemClick(list.getChildAt(1), 1, 1);
		NewsActivity news = launch(NewsActivity.class, next(categories));
		assertEquals("党员风采", news.topMenu.topMenuTitle.getText().toString());
		list = list(news);
		assertEquals("党员义务植树,王大爷当选优秀党员", rows(list, 2));
		list.performItemClick(list.getChildAt(1), 1, 1);
		NewsShowActivity show = launch(NewsShowActivity.class, next(news));
		assertEquals("王大爷当选优秀党员", text(show.getWindow().getDecorView(), R.id.txtTitle));
	}

	@Test
	public void newsEntryListsOnlyItsCategory() throws Exception {
		MainActivity home = MainActivityTest.startLoaded();
		MainActivityTest.tapGroup(home, 3);
		NewsActivity news = launch(NewsActivity.class, next(home));
		assertEquals("情况通报", news.topMenu.topMenuTitle.getText().toString());
		assertEquals("村道维修情况", rows(list(news), 1));
	}

	@Test
	public void moduleScreensShowTheirTitleAndGoBack() throws Exception {
		MainActivity home = MainActivityTest.startLoaded();
		int[] entries = { 3, 4, 5, 6, 8, 9, 10 };
		for (int entry : entries) {
			Intent intent = MainActivityTest.open(home, entry / 7, entry % 7);
			// The cast is unchecked, but assigning the result to ModuleActivity checks it, so
			// every class these entries start must extend ModuleActivity. Entries 0 to 2 and 7 are
			// left out.
			@SuppressWarnings("unchecked")
			ModuleActivity screen = launch((Class<ModuleActivity>) Class.forName(intent.getComponent().getClassName()), intent);
			assertEquals(intent.getStringExtra("title"), screen.topMenu.topMenuTitle.getText().toString());
			screen.topMenu.topMenuLeft.performClick();
			assertTrue(screen.isFinishing());
		}
		assertEquals("设置", launch(SettingActivity.class, new Intent()).topMenu.topMenuTitle.getText().toString());
	}
}
