/*
 * Checks that KStatistics puts the pay status and the game status of a KRechargeInfo in separate
 * fields, and that each of its counters raises only its own column in the first KHealthDAO row.
 */
package com.dorvazo.kinside.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dorvazo.kinside.db.KHealthDAO;
import com.dorvazo.kinside.platform.bean.KRechargeInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KStatisticsTest {

	@Test
	public void rechargeKeepsPayAndGameStatusApart() throws Exception {
		KRechargeInfo recharge = new KRechargeInfo("c1", "p1", "6", "paid", "100", "given", "200");
		// The fourth and sixth constructor values are expected under pstatus and gstatus.
		assertEquals("paid", KStatistics.getrecharge(recharge).getString("pstatus"));
		assertEquals("given", KStatistics.getrecharge(recharge).getString("gstatus"));
	}

	@Test
	public void eachCounterCountsItsOwnColumn() {
		Context app = RuntimeEnvironment.getApplication();
		KStatistics.Health(app);
		KStatistics.upNfail(app);
		KStatistics.upNsend(app);
		KStatistics.upNsend(app);
		Map<String, String> health = new KHealthDAO(app).listHealthMaps(null).get(0);
		// One upNfail and two upNsend calls give "1" and "2", read as text from the row map.
		assertEquals("1", health.get("nfail"));
		assertEquals("2", health.get("nsend"));
	}
}
