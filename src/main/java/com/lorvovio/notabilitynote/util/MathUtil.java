package com.lorvovio.notabilitynote.util;

import java.math.BigDecimal;
import java.math.MathContext;

public class MathUtil {

    /**
     * Rounds value to the given number of significant figures, e.g. 3.14159 to 4 gives 3.142.
     */
    public static double getSignificantFigures(double value, int figures) {
        // A figures value of 0 means no rounding; a negative one throws.
        return new BigDecimal(value).round(new MathContext(figures)).doubleValue();
    }
}
