/*
 * Checks that the response beans map their JSON through Gson. It covers which key fills which
 * list, how snake-case and hyphenated keys reach the getters, and what absent keys leave behind.
 * It also checks the values some beans derive, such as the pre-download marks on app entries and
 * the equality of show records.
 */
package com.lorretra.xysdk.bean;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {
    private final Gson gson = new Gson();

    @Test
    public void appListMarksPreDownloadAndAutoDownload() {
        // Epoch seconds are the unit downloadtime is compared in. The two apps sit 7200 s ahead of
        // now and 10 s behind it.
        long now = System.currentTimeMillis() / 1000;
        AppListBean bean = gson.fromJson("{\"rc\":0,\"app\":["
                + "{\"name\":\"仙侠\",\"downloadurl\":\"u\",\"packageName\":\"p\",\"downloadtime\":\"" + (now + 7200) + "\",\"booking\":1,\"download\":1},"
                + "{\"name\":\"武侠\",\"downloadurl\":\"u\",\"packageName\":\"p\",\"downloadtime\":\"" + (now - 10) + "\",\"booking\":1}]}", AppListBean.class);
        AppListBean.AppInfo future = bean.getApp().get(0);
        AppListBean.AppInfo past = bean.getApp().get(1);

        // Only the entry whose download time lies ahead gets the marked name.
        assertEquals("仙侠 （预下载）", future.getName());
        assertTrue(future.isPreDownload());
        assertFalse(future.isOverDownloadTime());
        // The future entry has "download":1 and reports auto download. The past entry has no
        // download key and a past time, and reports false.
        assertTrue(future.isAutoDownload());
        // This is the seconds left until downloadtime: 7200 at parse time and a little less once
        // the test has run, hence the range.
        assertTrue(future.getTimeNextCheck() > 7000 && future.getTimeNextCheck() <= 7200);

        assertEquals("武侠", past.getName());
        assertFalse(past.isPreDownload());
        assertTrue(past.isOverDownloadTime());
        assertFalse(past.isAutoDownload());
        // A past time falls back to a 3600 s recheck, and an empty downloadtime does the same
        // rather than failing.
        assertEquals(3600, past.getTimeNextCheck());
        past.setDownloadtime("");
        assertEquals(3600, past.getTimeNextCheck());

        // A missing app key leaves the list null, not empty.
        assertNull(gson.fromJson("{\"rc\":0}", AppListBean.class).getApp());
    }

    @Test
    public void gameGiftReadsGiftsFromData() {
        // The gifts sit under "data" but are read through getName.
        GameGiftEntity entity = gson.fromJson("{\"rc\":0,\"data\":[{\"giftId\":\"g1\",\"left\":3,\"total\":10,\"status\":1}]}", GameGiftEntity.class);

        GameGiftEntity.NameBean gift = entity.getName().get(0);
        assertEquals("g1", gift.getGiftId());
        assertEquals(3, gift.getLeft());
        assertEquals(10, gift.getTotal());
        assertEquals(1, gift.getStatus());
    }

    @Test
    public void giftBeanReadsEachListFromItsKey() {
        // Three lists come from three keys: getCode from "code", getGameName from "data" and
        // getGiftInfos from "name". gift_count and game_name are snake-case in the JSON.
        GiftBean bean = gson.fromJson("{\"code\":[{\"code\":\"ABC\"}],"
                + "\"data\":[{\"gameName\":\"仙侠\",\"gift_count\":\"5\",\"icon\":\"i.png\"}],"
                + "\"name\":[{\"content\":\"礼包内容\",\"game_name\":\"仙侠\",\"name\":\"新手礼包\",\"left\":\"2\"}]}", GiftBean.class);

        assertEquals("ABC", bean.getCode().get(0).getCode());
        assertEquals("5", bean.getGameName().get(0).getGiftCount());
        assertEquals("i.png", bean.getGameName().get(0).getIconUrl());
        GiftBean.GiftInfo info = bean.getGiftInfos().get(0);
        assertEquals("礼包内容", info.getDescription());
        assertEquals("仙侠", info.getGameName());
        assertEquals("新手礼包", info.getGiftName());
        assertEquals("2", info.getLeft());

        // With none of the three keys present, each getter returns null.
        GiftBean empty = gson.fromJson("{\"rc\":0}", GiftBean.class);
        assertNull(empty.getCode());
        assertNull(empty.getGameName());
        assertNull(empty.getGiftInfos());
    }

    @Test
    public void giftbagReadsGiftsAndResultFields() {
        // data fills getUsergifts and start_date reaches getStartDate, next to rc and msg.
        GiftbagEntity entity = gson.fromJson("{\"rc\":0,\"msg\":\"ok\",\"data\":[{\"giftsName\":\"礼包\",\"start_date\":\"2026-12-01\"}]}", GiftbagEntity.class);

        assertEquals(0, entity.getRc());
        assertEquals("ok", entity.getMsg());
        assertEquals("礼包", entity.getUsergifts().get(0).getGiftsName());
        assertEquals("2026-12-01", entity.getUsergifts().get(0).getStartDate());
    }

    @Test
    public void monthlyCardReadsDataWithApps() {
        // The hyphenated keys first-benefit, product-name and app-support map to getFirstBenefit,
        // getProductName and getSupport.
        MonthlyCardHomeBean bean = gson.fromJson("{\"rc\":0,\"data\":{\"options\":[{\"name\":\"月卡\",\"price\":\"1999\"}],"
                + "\"apps\":[{\"appid\":\"1001\",\"name\":\"仙侠\"}],\"first-benefit\":{\"title\":\"首充\",\"tickets\":[{\"id\":7,\"rate\":85}]},"
                + "\"product-name\":{\"title\":\"XY月卡\"},\"app-support\":{\"title\":\"支持游戏\"}}}", MonthlyCardHomeBean.class);
        MonthlyCardHomeBean.Data data = bean.getData();

        // getShowPrice derives its text from price: "1999" shows as "19".
        assertEquals("19", data.getOptions().get(0).getShowPrice());
        assertEquals("1001", data.getApps().get(0).getAppid());
        assertEquals("首充", data.getFirstBenefit().getTitle());
        assertEquals(85, data.getFirstBenefit().getTickets().get(0).getRate());
        assertEquals("XY月卡", data.getProductName().getTitle());
        assertEquals("支持游戏", data.getSupport().getTitle());
    }

    @Test
    public void showRecordsAreEqualByIdOnly() {
        // The same id with different showTimes must be equal, and a different id must not.
        ShowRecord first = gson.fromJson("{\"id\":\"a\",\"showTimes\":1}", ShowRecord.class);
        ShowRecord again = gson.fromJson("{\"id\":\"a\",\"showTimes\":5}", ShowRecord.class);
        ShowRecord other = gson.fromJson("{\"id\":\"b\",\"showTimes\":1}", ShowRecord.class);

        assertEquals(first, again);
        assertNotEquals(first, other);
    }

    @Test
    public void wechatQrInfoReadsExpireSecondsAndResultFields() {
        WechatLoginQrInfoBean bean = gson.fromJson("{\"rc\":0,\"msg\":\"ok\",\"expire_seconds\":600,\"ticket\":\"t\",\"url\":\"q\"}", WechatLoginQrInfoBean.class);

        assertEquals(600, bean.getExpireSeconds());
        assertEquals("t", bean.getTicket());
        assertEquals("q", bean.getUrl());
        assertEquals(0, bean.getRc());
        assertEquals("ok", bean.getMsg());
        // Without expire_seconds the field keeps int's default of 0.
        assertEquals(0, gson.fromJson("{\"rc\":1}", WechatLoginQrInfoBean.class).getExpireSeconds());
    }
}
