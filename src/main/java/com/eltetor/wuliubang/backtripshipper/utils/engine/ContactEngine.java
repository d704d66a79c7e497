/*
 * Reads the device address book through the contacts content provider. One pass turns every phone
 * row into a UserContractBean.UserBean, and a separate lookup decodes a contact's photo into a
 * Bitmap by contact id. The contact id stored in each bean, as a string, is the value getBitmap
 * takes. Both methods need the contacts read permission granted before they run.
 */
package com.eltetor.wuliubang.backtripshipper.utils.engine;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.eltetor.wuliubang.backtripshipper.bean.UserContractBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactEngine {
    /**
     * Returns one bean per phone-number row, so a contact with two numbers appears twice, each
     * time with its own number and the shared contact id; the two boolean arguments start false.
     */
    public static List<UserContractBean.UserBean> getAllContact(Context ctx) {
        List<UserContractBean.UserBean> contactList = new ArrayList<UserContractBean.UserBean>();
        ContentResolver contentResolver = ctx.getContentResolver();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,};
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);
        // 取得电话本中开始一项的光标
        while (cursor.moveToNext()) {
            // 取得联系人姓名
            String name = cursor.getString(0);
            // 取得电话号码
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");

            int contact_id = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            UserContractBean.UserBean contactInfo = new UserContractBean.UserBean(name, number, String.valueOf(contact_id), false, false);
            contactList.add(contactInfo);
        }
        cursor.close();
        return contactList;
    }

    public static Bitmap getBitmap(int contact_id, Context ctx) {
        //构建联系人的头像路径
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                "" + contact_id);
        //查询联系人头像,返回的是一个二进制文件
        InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(
                ctx.getContentResolver(), uri);
        //将二进制文件转换为bitmap
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // openContactPhotoInputStream yields null when the contact has no photo; decodeStream then
        // returns null as well, so callers must handle a null Bitmap.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
