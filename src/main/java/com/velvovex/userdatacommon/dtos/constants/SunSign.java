package com.velvovex.userdatacommon.dtos.constants;

/**
 * The twelve sun signs, in calendar order from late January.
 */
public enum SunSign
{
	AQUARIUS, PISCES, ARIES, TAURUS, GEMINI, CANCER, LEO, VIRGO, LIBRA, SCORPIO, SAGITTARIUS, CAPRICORN;
}
