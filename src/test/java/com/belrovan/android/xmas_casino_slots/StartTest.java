package com.belrovan.android.xmas_casino_slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the start, splash then lobby; the first run creates the player id, later runs keep it. */
public class StartTest extends GameHarness {
	@Test
	public void splashThenLobbyAndThePlayerIdStays() {
		launch();
		run(1);
		assertTrue(layer() instanceof logo);
		run(3.5);
		assertScene(Global.TAG_TITLE_LAYER);
		assertTrue(layer() instanceof TitleLayer);
		String id = Global.myUserID;
		assertTrue(id, id.matches("[1-9][0-9]{12}"));
		assertTrue(Global.g_registration_date > 0);

		controller.pause().stop().destroy();
		Global.myUserID = null;
		lobby();
		assertEquals(id, Global.myUserID);
	}
}
