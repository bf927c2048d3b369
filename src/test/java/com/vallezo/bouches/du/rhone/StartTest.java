package com.vallezo.bouches.du.rhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.activity.Accueil;

import org.junit.Test;

public class StartTest extends AppTestCase {

	@Test
	public void launcherOpensHomeWithTheSelectionCards() throws Exception {
		Activity home = Launch.toHome();
		assertTrue(home instanceof Accueil);
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		TextView title = (TextView) pager.findViewById(R.id.textViewTitle);
		assertNotNull(title);
		assertTrue(title.getText().toString().matches("Le Marin|La Bastide"));
	}
}
