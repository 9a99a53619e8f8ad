package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The lobby's theme carousel, and which of Play and Download it offers. */
public class LobbyTest extends GameHarness {
	@Test
	public void arrowsAndTapsMoveTheSavedSelection() {
		notesSeen();
		TitleLayer title = lobby();
		ThemesLayer themes = (ThemesLayer) title.getChildByTag(Global.TAG_THEMES_LAYER);
		assertEquals(0, Global.g_nSelectedTheme);
		assertTrue(title.btnPlay.getVisible() && title.btnPlay.isEnabled());
		assertFalse(themes.btnLeft.isEnabled());

		touch(themes.btnRight);
		run(0.5);
		assertEquals(1, Global.g_nSelectedTheme);
		assertEquals(1, prefs().getInt(Global.SELECTED_THEME, -1));
		// Theme 2 is locked and its art is not on the device: Download instead of Play.
		assertFalse(title.btnPlay.getVisible());
		assertTrue(title.btnDownload.getVisible() && title.btnDownload.isEnabled());

		touch(themes.btnThemes[2]);
		run(0.5);
		assertEquals(2, Global.g_nSelectedTheme);
		touch(themes.btnLeft);
		run(0.5);
		touch(themes.btnLeft);
		run(0.5);
		assertEquals(0, Global.g_nSelectedTheme);
		assertTrue(title.btnPlay.getVisible() && title.btnPlay.isEnabled());
		assertFalse(title.btnDownload.getVisible());
	}
}
