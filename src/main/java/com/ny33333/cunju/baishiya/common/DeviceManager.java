/*
 * Gives each install a stable random id, which is used to tag feedback and to filter it.
 */
package com.ny33333.cunju.baishiya.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceManager {

	/**
	 * 本次安装的设备号：第一次用时生成，存在 SharedPreferences 里
	 */
	public static synchronized String getOpenUDID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String id = sp.getString("openudid", null);
		if (id == null) {
			// A random UUID with its dashes removed: 32 hex characters.
			id = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the id is saved before it is returned. synchronized
			// stops two threads from creating different ids.
			sp.edit().putString("openudid", id).commit();
		}
		return id;
	}
}
