/*
 * Does float arithmetic and rounding in BigDecimal so results follow decimal rather than binary
 * rules, then converts back to float. Each operand first goes through Float.toString, which gives
 * its shortest decimal string, so 0.1f enters as exactly 0.1 instead of its binary expansion.
 * Every method first lets PatchProxy divert the call through the shared static
 * changeQuickRedirect. The two-argument div hands off to the three-argument one, and round reuses
 * the same divide-with-scale step by dividing by one.
 */
package com.syvovio.health.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;

/**
 * Easy to use decimal calculator tool
 * 
 */
public final class DecimalMath {

	/**
	 * Addition
	 */
	public static float add(float param1, float param2) {
		// When PatchProxy reports that changeQuickRedirect supports this call, accessDispatch
		// produces the result and the body below is skipped; the same guard opens every method
		// here.
		if (PatchProxy.isSupport(new Object[]{new Float(param1), new Float(param2)}, null, changeQuickRedirect, true, 4687, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE)) {
			return ((Float)PatchProxy.accessDispatch(new Object[]{new Float(param1), new Float(param2)}, null, changeQuickRedirect, true, 4687, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE)).floatValue();
		}
		// Example: add(0.1f, 0.2f) becomes 0.1 + 0.2 = 0.3 in BigDecimal and returns 0.3f. NaN or
		// infinite inputs give strings BigDecimal cannot parse, so they throw
		// NumberFormatException.
		BigDecimal b1 = new BigDecimal(Float.toString(param1));
		BigDecimal b2 = new BigDecimal(Float.toString(param2));
		return b1.add(b2).floatValue();
	}

	/**
	 * Subtraction
	 */
	public static float sub(float param1, float param2) {
		if (PatchProxy.isSupport(new Object[]{new Float(param1), new Float(param2)}, null, changeQuickRedirect, true, 4688, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE)) {
			return ((Float)PatchProxy.accessDispatch(new Object[]{new Float(param1), new Float(param2)}, null, changeQuickRedirect, true, 4688, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE)).floatValue();
		}
		BigDecimal b1 = new BigDecimal(Float.toString(param1));
		BigDecimal b2 = new BigDecimal(Float.toString(param2));
		return b1.subtract(b2).floatValue();

	}

	/**
	 * Multiplication
	 */
	public static float mul(float param1, float param2) {
		if (PatchProxy.isSupport(new Object[]{new Float(param1), new Float(param2)}, null, changeQuickRedirect, true, 4689, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE)) {
			return ((Float)PatchProxy.accessDispatch(new Object[]{new Float(param1), new Float(param2)}, null, changeQuickRedirect, true, 4689, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE)).floatValue();
		}
		BigDecimal b1 = new BigDecimal(Float.toString(param1));
		BigDecimal b2 = new BigDecimal(Float.toString(param2));
		// The exact product can carry many digits; floatValue rounds it to the nearest float, and
		// a result beyond float range becomes infinity.
		return b1.multiply(b2).floatValue();

	}

	/**
	 * Division calculated with 2 digits after the decimal point, rounded half
	 * up. Example: div(2,3) gets 0.67.
	 * 
	 */
	public static float div(float param1, float param2) {

		if (PatchProxy.isSupport(new Object[]{new Float(param1), new Float(param2)}, null, changeQuickRedirect, true, 4690, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE)) {
			return ((Float)PatchProxy.accessDispatch(new Object[]{new Float(param1), new Float(param2)}, null, changeQuickRedirect, true, 4690, new Class[]{Float.TYPE, Float.TYPE}, Float.TYPE)).floatValue();
		}
		// Hands off with scale 2, so the negative-scale check and half-up rounding of the
		// three-argument version apply here too.
		return div(param1, param2, 2);
	}

	/**
	 * Division accurate to scale digits after the decimal point, rounded half
	 * up. Throws IllegalArgumentException if scale is negative.
	 * 
	 */
	public static float div(float param1, float param2, int scale) {
		if (PatchProxy.isSupport(new Object[]{new Float(param1), new Float(param2), new Integer(scale)}, null, changeQuickRedirect, true, 4691, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE}, Float.TYPE)) {
			return ((Float)PatchProxy.accessDispatch(new Object[]{new Float(param1), new Float(param2), new Integer(scale)}, null, changeQuickRedirect, true, 4691, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE}, Float.TYPE)).floatValue();
		} else if (scale < 0) {
			throw new IllegalArgumentException(
					"The   scale   must   be   a   positive   integer   or   zero");
		}
		BigDecimal b1 = new BigDecimal(Float.toString(param1));
		BigDecimal b2 = new BigDecimal(Float.toString(param2));
		// A zero divisor makes divide throw ArithmeticException. Example: div(1f, 8f, 2) is 0.125,
		// rounded half up to 0.13.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * Rounds v half up to scale digits after the decimal point.
	 * Throws IllegalArgumentException if scale is negative.
	 * 
	 */
	public static float round(float v, int scale) {
		if (PatchProxy.isSupport(new Object[]{new Float(v), new Integer(scale)}, null, changeQuickRedirect, true, 4692, new Class[]{Float.TYPE, Integer.TYPE}, Float.TYPE)) {
			return ((Float)PatchProxy.accessDispatch(new Object[]{new Float(v), new Integer(scale)}, null, changeQuickRedirect, true, 4692, new Class[]{Float.TYPE, Integer.TYPE}, Float.TYPE)).floatValue();
		} else if (scale < 0) {
			throw new IllegalArgumentException(
					"The   scale   must   be   a   positive   integer   or   zero");
		}
		BigDecimal b = new BigDecimal(Float.toString(v));
		BigDecimal one = new BigDecimal("1");
		// Dividing by one with a scale and rounding mode only rescales the value. Example:
		// round(2.345f, 2) sees the string 2.345 and yields 2.35.
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).floatValue();

	}

	/**
	 * Rounds the number string half up to an int; returns 0 if it cannot be
	 * parsed.
	 * 
	 */
	public static int getIntRoundUpAndDown(String number) {
		if (PatchProxy.isSupport(new Object[]{number}, null, changeQuickRedirect, true, 4693, new Class[]{String.class}, Integer.TYPE)) {
			return ((Integer)PatchProxy.accessDispatch(new Object[]{number}, null, changeQuickRedirect, true, 4693, new Class[]{String.class}, Integer.TYPE)).intValue();
		}
		int result = 0;
		try {
			// Half up rounds ties away from zero: 2.5 gives 3 and -2.5 gives -3. A null or
			// unparsable string throws inside the try and leaves result at 0, so bad input also
			// returns 0. Values outside int range keep only the low 32 bits from intValue.
			result = new BigDecimal(number).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Returns the integer form if the number has no fractional part, else the
	 * input unchanged.
	 */
	public static String backFloatOrInt(String str) {
		if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 4694, new Class[]{String.class}, String.class)) {
			return (String)PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 4694, new Class[]{String.class}, String.class);
		}
		boolean errFormat = false;
		float parsed = 0;
		int truncated = 0;
		try {
			parsed = Float.parseFloat(str);
			truncated = (int) parsed;
		} catch (NumberFormatException e) {
			errFormat = true;
			e.printStackTrace();
		}
		// True when the parsed float has a fractional part, or lies outside int range so the cast
		// saturates. Example: 3.0 returns 3, 3.50 returns 3.50 unchanged, abc returns abc.
		if (errFormat || parsed > truncated || parsed < truncated) {
			return str + "";
		} else {
			return truncated + "";
		}
	}

	/**
	 * Static, so every static method above can hand the same redirect to PatchProxy.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
}
