/*
 * Runs the Room DAOs of four carts against the app's database. Each test first empties its own
 * table because the database object outlives a test. The tests then insert, update and delete rows
 * and check counts and sums.
 */
package com.bralario.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralario.activity.home.gift.bean.GiftTableBean;
import com.bralario.activity.home.mealself.bean.PreOrderBean;
import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean;
import com.bralario.activity.takeout.bean.OrderData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The carts the screens keep in Room, through the checked-in generated DAO code.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private AppDataBase db;

    @Before
    public void open() {
        db = AppDataBase.Companion.getDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void giftCartSumsQuantitiesAndDeletes() {
        GiftDao dao = db.giftDao();
        dao.deleteAllGiftTableBean();
        GiftTableBean gift = new GiftTableBean();
        gift.setGiftid("GF1");
        gift.setGiftnum(200);
        gift.setGiftSum(1);
        dao.insertGiftTableBean(gift);
        gift.setGiftSum(3);
        // updateSingleGift returns the number of rows it changed, which is 1 for the stored gift.
        assertEquals(1, dao.updateSingleGift(gift));
        GiftTableBean other = new GiftTableBean();
        other.setGiftid("GF2");
        other.setGiftSum(2);
        dao.insertGiftTableBean(other);
        // Inserting a stored gift again keeps its row and count.
        GiftTableBean again = new GiftTableBean();
        again.setGiftid("GF2");
        again.setGiftSum(9);
        dao.insertGiftTableBean(again);
        // The sum counts GF1's updated 3 and GF2's first 2, so the 9 from the second insert is not
        // added: 3 + 2 = 5.
        assertEquals(5, dao.getAllGiftNums());
        dao.deleteSingleFood(gift);
        assertNull(dao.getGiftById("GF1"));
        // With GF1 gone, only GF2's 2 remains.
        assertEquals(2, dao.getAllGiftNums());
    }

    @Test
    public void shopCartSettlesOnlyCheckedGoods() {
        ShopDao dao = db.shopDao();
        dao.deleteAllOnlineShopOrderGoodsListBean();
        for (String id : new String[]{"G1001", "G1002"}) {
            OnlineShopOrderGoodsListBean goods = new OnlineShopOrderGoodsListBean();
            goods.setGoodsID(id);
            goods.setGoodsNum(2);
            dao.insertOnlineShopOrderGoodsListBean(goods);
        }
        // G1002's count is set to 5 by id, so the sum is 2 + 5 = 7.
        dao.updateSingleShopParam("G1002", 5);
        assertEquals(7, dao.getAllShopNums());
        // Marking every row checked with 1 makes the checked sum equal the full sum, so
        // deleteAllCheckedItems then empties the table.
        dao.updateAllShopCheckedStatus(1);
        assertEquals(7, dao.getAllSelectShopNums());
        dao.deleteAllCheckedItems();
        assertEquals(0, dao.getAllOnlineShopOrderGoodsListBean().size());
    }

    @Test
    public void takeoutCartChangesOneDish() {
        TakeoutPreOrderDao dao = db.takeoutPreOrderDao();
        dao.deleteAllTakeoutPreOrderBean();
        OrderData dish = new OrderData();
        dish.setDishID("D101");
        dish.setDishCount(1);
        dao.insertTakeoutPreOrderBean(dish);
        // Returns 1, the one row found by dish id D101.
        assertEquals(1, dao.updateSingleFoodParam("D101", 4));
        assertEquals(4, dao.getTakeoutPreOrder("D101").getDishCount());
        // The object passed still holds count 1, yet the stored row is deleted.
        dao.deleteSingleFood(dish);
        assertEquals(0, dao.getAllTakeoutPreOrderBean().size());
    }

    @Test
    public void tableCartKeepsOneRowPerDishName() {
        PreOrderDao dao = db.preorderDao();
        dao.deleteAllPreOrderBean();
        PreOrderBean dish = new PreOrderBean();
        dish.setDishName("冷面");
        dish.setDishID("D106");
        dish.setDishCount(1);
        dish.setRecommendFlag("Y");
        dao.insertPreOrderBean(dish);
        dish.setDishCount(2);
        // Updating with the same object changes the stored count, which is read back by dish id as
        // 2.
        assertEquals(1, dao.updateSingleFood(dish));
        assertEquals(2, dao.getPreOrder("D106").getDishCount());
        // The one dish with flag Y is returned when filtering by recommend flag.
        assertEquals(1, dao.getRecommandorNormalFood("Y").size());
        dao.deleteSingleFood(dish);
        assertEquals(0, dao.getAllPreOrderBean().size());
    }
}
