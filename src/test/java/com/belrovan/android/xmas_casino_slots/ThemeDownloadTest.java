/*
 * Robolectric tests of fetching a theme's art. With two themes available and the second selected,
 * the lobby shows Download instead of Play. Touching Download starts a download that the helper
 * waits on. With a local ThemeServer on port 8642 serving stubs/themes, the theme becomes playable
 * and the game layer gets the downloaded textures. With no server, the theme stays without art.
 */
package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;

import themeserver.ThemeServer;

/** A theme whose art is missing is fetched from the theme server, then played. */
public class ThemeDownloadTest extends GameHarness {
	TitleLayer lobbyOnTheme2() {
		notesSeen();
		// Index 1 is the second theme; commit writes at once, so lobby() reads both values.
		prefs().edit().putInt(Global.AVAILABLE_THEME_COUNT, 2).putInt(Global.SELECTED_THEME, 1).commit();
		TitleLayer title = lobby();
		assertTrue(title.btnDownload.getVisible());
		assertFalse(title.btnPlay.getVisible());
		touch(title.btnDownload);
		// Waits up to 200 rounds of 25 ms of real time, about five seconds, while the status is
		// DOWNLOADING; the real sleep lets the download progress, and run(0.02) steps the game
		// between checks.
		for (int i = 0; i < 200 && Global.g_nThemeStat[1] == Global._THM_STATUS.DOWNLOADING; i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			run(0.02);
		}
		return title;
	}

	@Test
	public void downloadedArtLetsTheThemePlay() throws Exception {
		HttpServer server = ThemeServer.start(8642, new File("stubs/themes"));
		try {
			TitleLayer title = lobbyOnTheme2();
			assertEquals(Global._THM_STATUS.EXISTS, Global.g_nThemeStat[1]);
			assertTrue(new File(Global.imgPath, "theme_2_icon_1.png").isFile());
			assertTrue(title.btnPlay.getVisible() && title.btnPlay.isEnabled());
			assertFalse(title.btnDownload.getVisible());
			touch(title.btnPlay);
			untilScene(Global.TAG_GAME_LAYER);
			GameLayer game = (GameLayer) layer();
			assertTrue(game.m_sprIcons[0].getTexture().getWidth() > 0);
			assertTrue(game.sprBG.getTexture().getWidth() > 0);
		} finally {
			// stop(0) closes the server at once and frees the port for the next test.
			server.stop(0);
		}
	}

	@Test
	public void withTheServerDownTheThemeStaysWithoutArt() {
		TitleLayer title = lobbyOnTheme2();
		assertEquals(Global._THM_STATUS.NOT_EXISTS, Global.g_nThemeStat[1]);
		assertFalse(title.btnPlay.getVisible());
		assertTrue(title.btnDownload.getVisible() && title.btnDownload.isEnabled());
		assertEquals(0, title.btnDownload.selectedIndex());
	}
}
