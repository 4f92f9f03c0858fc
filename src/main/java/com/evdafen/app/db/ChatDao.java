/*
 * Writes and reads chat messages in the server_chat table through the cached ChatDBHelper, turning
 * each row into a ChatEntity with the isComMsg integer mapped to a boolean. Each method opens the
 * database, does its work and closes it again.
 */
package com.evdafen.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdafen.app.bean.ChatEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatDao {

    private ChatDBHelper mHelper;

    public ChatDao(Context context) {
        mHelper = ChatDBHelper.getInstance(context);
    }

    public void add(String name, String time, String content, int isComMsg) {
        SQLiteDatabase dbBase = mHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("time", time);
        cv.put("content", content);
        cv.put("isComMsg", isComMsg);
        dbBase.insert("server_chat", null, cv);
        // Because the database is closed here, each add reopens it through the helper on its next
        // call.
        dbBase.close();
    }

    public List<ChatEntity> findAll() {
        SQLiteDatabase dbBase = mHelper.getReadableDatabase();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        String sql = "select * from server_chat";
        Cursor cur = dbBase.rawQuery(sql, null);
        List<ChatEntity> dataList = new ArrayList<>();
        while (cur.moveToNext()) {
            String name = cur.getString(cur.getColumnIndex("name"));
            String time = cur.getString(cur.getColumnIndex("time"));
            String context = cur.getString(cur.getColumnIndex("content"));
            int isComMsg = cur.getInt(cur.getColumnIndex("isComMsg"));

            ChatEntity bean = new ChatEntity();

            bean.setName(name);
            bean.setDate(time);
            bean.setText(context);
            // Only the value 1 gives true; 0 or any other stored number gives false.
            if (isComMsg == 1) {
                bean.setComMsg(true);
            } else {
                bean.setComMsg(false);
            }

            dataList.add(bean);
        }
        cur.close();
        dbBase.close();

        // An empty table yields an empty list, never null.
        return dataList;
    }

}
