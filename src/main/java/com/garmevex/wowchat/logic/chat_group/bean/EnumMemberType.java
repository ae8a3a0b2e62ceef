/*
 * Packs flags into an int as single bits and reads them back: each flag is a bit position, tested
 * on a decimal string or built by summing 1 << index for the given positions.
 */
package com.garmevex.wowchat.logic.chat_group.bean;

import android.text.TextUtils;

public class EnumMemberType {
	public static boolean checkShiftOperation(String value, int shiftIndex) {
		if (TextUtils.isEmpty(value))
			return false;

		boolean isExist = false;
		// A non-numeric string makes Integer.valueOf throw; for "5" with index 2, 5 >> 2 is 1, so
		// bit 2 is set and true is returned.
		Integer result = Integer.valueOf(value);
		result = result >> shiftIndex;
		int roleValue = result & 1;
		if (roleValue == 1) {
			isExist = true;
		}

		return isExist;
	}

	public static int setShiftOperation(int shiftIndex, Integer oldValue) {
		// oldValue is read as a second bit index, not as a mask: (1, 3) gives 2 + 8 = 10.
		int result = 1 << shiftIndex;

		if (oldValue != null) {
			result += (1 << oldValue.intValue());
		}

		return result;
	}
	
	public static int setShiftOperationForMul(int[] shiftIndexs) {
		int result = 0;
		if (shiftIndexs != null && shiftIndexs.length > 0) {
			for (int i : shiftIndexs) {
				result += (1 << i);
			}
		}
		return result;
	}
}
