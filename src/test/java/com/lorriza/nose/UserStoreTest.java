/*
 * Checks the user table behind DBInstance. createUser with an existing _id replaces that row,
 * updates touch only the named columns of one user, and deleteUser empties the table. endProcess
 * in between shows the rows outlast the instance.
 */
package com.lorriza.nose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorriza.nose.db.DBInstance;
import com.lorriza.nose.db.User;
import com.lorriza.nose.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserStoreTest extends AppTestBase {

    @Test
    public void keepsReplacesUpdatesNamedColumnsAndDeletes() throws Exception {
        DBInstance db = DBInstance.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(db.createUser(user("u1", "甲", "110105194912310029")));
        assertTrue(db.createUser(user("u2", "乙", "11010519491231002X")));
        // This has the same _id as the first insert, so the table keeps two rows and u1 takes the
        // later name.
        assertTrue(db.createUser(user("u1", "丙", "110105194912310029")));

        endProcess();
        db = DBInstance.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(2, db.getLoginAccount().size());
        assertEquals("丙", db.getUserById("u1").getName());

        assertTrue(db.updateColumnValue("u2", "name", "丁"));
        assertTrue(db.updateColumnValues("u2", "sex", "女", "avatar", "a.jpg"));
        // Columns and values go in pairs, so an odd number of arguments, or none at all, is
        // refused.
        assertFalse(db.updateColumnValues("u2", "sex", "男", "avatar"));
        assertFalse(db.updateColumnValues("u2"));
        User u2 = db.getUserById("u2");
        assertEquals("丁", u2.getName());
        assertEquals("女", u2.getSex());
        assertEquals("a.jpg", u2.getAvatar());
        assertEquals("11010519491231002X", u2.getSid());
        assertEquals("丙", db.getUserById("u1").getName());

        assertTrue(db.deleteUser());
        assertTrue(db.getLoginAccount().isEmpty());
    }

    private static User user(String id, String name, String sid) {
        // Fields are filled from JSON keys such as _id. The values are joined in unescaped, so
        // they must not contain quotes.
        return GsonUtils.getInstance().fromJson(
                "{\"_id\":\"" + id + "\",\"name\":\"" + name + "\",\"sid\":\"" + sid + "\",\"sex\":\"男\"}", User.class);
    }
}
