/*
 * Represents signed decimal numbers as a long mantissa times a power of ten, and does arithmetic,
 * comparison, rounding and Taylor-series sine and cosine on them. Arithmetic aligns exponents on
 * local copies of the mantissas, dropping low digits to stay inside long range, and builds its
 * result as a new instance. Only toString and normalize rewrite a value's own fields. Division by
 * a zero mantissa, and an addition that still overflows after rescaling, return a copy of the NAN
 * sentinel, which toString prints as NaN. PI and its derived multiples are built once at class
 * load and used by sine, cosine and toRadians.
 */
package unnamed;

/**
 * 高精度十进制数值（尾数与十进制指数）
 */
public final class LongDecimal {
    /** 最大值（不可计算与转换） */
    private static final LongDecimal NAN = new LongDecimal(Long.MAX_VALUE, Long.MAX_VALUE);
    /**
     * Shared instances that callers receive directly from ceil, floor and min in some cases, so
     * they must not be mutated.
     */
    public static final LongDecimal ZERO = new LongDecimal();
    public static final LongDecimal ONE = new LongDecimal(1);
    /**
     * Signed digits of the value. A zero mantissa forces the exponent to 0 in the two-argument and
     * copy constructors.
     */
    private long mantissa;
    /** 十进制指数：值 = mantissa * 10 ^ exponent */
    private long exponent;
    /** 对齐指数时尾数可放大的上限 */
    private long scaleLimit = Long.MAX_VALUE / 100;

    /** 圆周率 - 3.141592653589793238462643... */
    private static LongDecimal PI = new LongDecimal(3141592653589793238L, -18L);
    /**
     * Derived through divide and multiply. 3141592653589793238 divided by 2 is exact, giving
     * 1570796326794896619e-18. Twice PI's mantissa still fits in a long, so TWO_PI keeps all 19
     * digits.
     */
    private static LongDecimal HALF_PI = PI.divideByLong(2);
    private static LongDecimal SIXTH_PI = HALF_PI.divideByLong(3);
    private static LongDecimal TWO_PI = PI.multiplyByLong(2);

    static {
        // unused constants: sqrt(3), e, ln(10), -ln(2)
        new LongDecimal(1732050807568877294L, -18L);
        new LongDecimal(271828182845904512L, -17L);
        new LongDecimal(2302585092994045684L, -18L);
        HALF_PI.divideByLong(2);
        SIXTH_PI.divideByLong(2);
        PI.multiplyByLong(4);
        new LongDecimal(-6931471805599453094L, -19L);
    }

    public LongDecimal() {
        exponent = 0L;
        mantissa = 0L;
    }

    public LongDecimal(long mantissa) {
        this.mantissa = mantissa;
        this.exponent = 0L;
    }

    /**
     * Clearing the exponent of a zero value lets approxEquals take its zero shortcut without any
     * alignment.
     */
    public LongDecimal(long mantissa, long exponent) {
        this.mantissa = mantissa;

        if (this.mantissa == 0L) {
            this.exponent = 0L;
        } else {
            this.exponent = exponent;
        }
    }

    private LongDecimal(LongDecimal other) {
        mantissa = other.mantissa;

        if (mantissa == 0L) {
            exponent = 0L;
        } else {
            exponent = other.exponent;
        }
    }

    /**
     * A negative exponent divides by 10 once per step, which truncates toward zero. For example,
     * 275e-2 becomes 27 and then 2, and -275e-2 becomes -2.
     */
    public final long toLong() {
        long result = mantissa;
        long i = exponent;

        while (i != 0) {
            if (i < 0L) {
                result /= 10L;
                ++i;
            } else {
                result *= 10L;
                --i;
            }
        }

        return result;
    }

    public final String toString() {
        // 如果是不可计算的无效值，则返回NaN字符串
        if (mantissa == NAN.mantissa && exponent == NAN.exponent) {
            return "NaN";
        }

        // This strips trailing zeros from this object's own fields without changing its value. For
        // example, 1200e-2 becomes 12e0 and prints as 12 instead of 12.00.
        normalize();

        // 是否为负数
        boolean isNegative = false;

        String longString = Long.toString(mantissa);
        int length = longString.length();

        // 处理负数，去掉符号
        if (mantissa < 0L) {
            isNegative = true;
            longString = longString.substring(1, length);
            --length;
        }

        StringBuffer result = new StringBuffer();

        if (exponent < 0L) {
            // 10的N次幂，小于零
            // 小数方式显示
            int decimals = (int) Math.abs(exponent);

            // When there are at least as many decimals as digits, zeros are padded in front. For
            // example, 5e-3 becomes "5", then "005", then "0.005".
            if (decimals >= length) {
                result.append(longString);
                // 在小数部分前补零
                for (int i = 0; i < decimals - length; ++i) {
                    result.insert(0, "0");
                }
                // 添加整数部分
                result.insert(0, "0.");
            } else {
                // Otherwise a point is placed inside the digits, so 12345e-2 prints as 123.45.
                result.append(longString.substring(0, length - decimals));
                result.append(".");
                result.append(longString.substring(length - decimals));
            }
        } else if (length + exponent <= 6) {
            result.append(longString);
            for (int i = 0; i < exponent; ++i) {
                result.append("0");
            }
        } else {
            // Larger values use scientific form, with the exponent of the leading digit. For
            // example, 12e5 prints as 1.2E6, and 1e7 prints as 1.0E7.
            result.append(longString.charAt(0));
            if (longString.length() > 1) {
                result.append(".");
                result.append(longString.substring(1));
            } else {
                result.append(".0");
            }
            result.append("E" + (length - 1 + exponent));
        }

        String r = result.toString();
        if (isNegative) {
            r = "-" + r;
        }
        return r;
    }

    /**
     * Exponents are aligned by multiplying the mantissa with the larger exponent by 10 while it
     * stays below scaleLimit. After that, the other mantissa is divided, dropping its low digits.
     * Example: 5e0 + 25e-1 becomes 50e-1 + 25e-1 = 75e-1, which is 7.5. Adding zero returns a
     * copy.
     */
    public final LongDecimal add(LongDecimal other) {
        // A zero addend skips the alignment loop entirely.
        if (other.approxEquals(ZERO)) {
            return new LongDecimal(this);
        }

        long exp = exponent;
        long otherExp = other.exponent;
        long man = mantissa;
        long otherMan = other.mantissa;

        // The side with the larger exponent is scaled up only while it stays below scaleLimit,
        // which is a hundredth of the long range. Past that, the other side is divided down
        // instead and loses its low digits.
        while (exp != otherExp) {
            if (exp > otherExp) {
                if (Math.abs(man) < scaleLimit) {
                    man *= 10L;
                    --exp;
                } else {
                    otherMan /= 10L;
                    ++otherExp;
                }
            } else if (exp < otherExp) {
                if (Math.abs(otherMan) < scaleLimit) {
                    otherMan *= 10L;
                    --otherExp;
                } else {
                    man /= 10L;
                    ++exp;
                }
            }
        }

        // The two numbers have the same exponent. Check for overflow.
        if ((man > 0L && otherMan > Long.MAX_VALUE - man)
                || (man < 0L && otherMan < Long.MIN_VALUE - man)) {
            // Prevent overflow.
            man /= 10L;
            // Both mantissas were divided by 10, so the single shared exponent rises by one. The
            // check below returns NAN if the sum still cannot fit.
            ++exp;
            otherMan /= 10L;
        }

        if (man > 0L && otherMan > Long.MAX_VALUE - man) {
            return new LongDecimal(NAN);
        } else if (man < 0L && otherMan < Long.MIN_VALUE - man) {
            return new LongDecimal(NAN);
        } else {
            return new LongDecimal(man + otherMan, exp);
        }
    }

    public final LongDecimal subtract(LongDecimal other) {
        // Negating the mantissa turns subtraction into add, with the exponent unchanged.
        if (other.approxEquals(ZERO)) {
            return new LongDecimal(mantissa, exponent);
        }

        return add(new LongDecimal(-other.mantissa, other.exponent));
    }

    public final LongDecimal multiplyByLong(long factor) {
        return multiply(new LongDecimal(factor, 0L));
    }

    public final LongDecimal multiply(LongDecimal other) {
        // approxEquals reports zero only for a zero mantissa, so both mantissas are nonzero from
        // here on. This keeps the divisions in the loop below safe from dividing by zero.
        if (other.approxEquals(ZERO) || approxEquals(ZERO)) {
            return new LongDecimal(ZERO);
        }

        if (other.approxEquals(ONE)) {
            return new LongDecimal(this);
        }

        boolean negative = false;
        boolean otherNegative = false;
        // Local copies, so neither operand is rescaled.
        long exp = exponent;
        long otherExp = other.exponent;
        long man = mantissa;
        long otherMan = other.mantissa;

        // Signs are removed so that the overflow test compares magnitudes. They are restored after
        // scaling.
        if (man < 0) {
            negative = true;
            man = -man;
        }

        if (otherMan < 0) {
            otherNegative = true;
            otherMan = -otherMan;
        }

        // 缩小较大的尾数，直到乘积不会溢出
        while (true) {
            // The test Long.MAX_VALUE / smaller < larger means the product would not fit. For
            // example, 4e18 times 3: Long.MAX_VALUE / 3 is about 3.07e18, so 4e18 drops to 4e17
            // with one more in exp, and then 12e17 fits.
            if (otherMan > man) {
                if (Long.MAX_VALUE / man < otherMan) {
                    otherMan /= 10L;
                    otherExp += 1L;
                } else {
                    break;
                }
            } else if (Long.MAX_VALUE / otherMan < man) {
                man /= 10L;
                exp += 1L;
            } else {
                break;
            }
        }

        if (negative) {
            man = -man;
        }

        if (otherNegative) {
            otherMan = -otherMan;
        }

        // The exponents add because the mantissas were multiplied directly.
        return new LongDecimal(man * otherMan, exp + otherExp);
    }

    public final LongDecimal divideByLong(long divisor) {
        return divide(new LongDecimal(divisor, 0L));
    }

    public final LongDecimal divide(LongDecimal other) {
        // Dividing by one returns a copy and skips the long division.
        if (other.approxEquals(ONE)) {
            return new LongDecimal(this);
        }

        long exp = exponent;
        long divisorExp = other.exponent;

        long remainder = mantissa;
        long divisor = other.mantissa;

        if (divisor == 0L) {
            return new LongDecimal(NAN);
        }
        if (remainder == 0L) {
            return new LongDecimal(ZERO);
        }

        long quotient = 0L;
        long limit = Long.MAX_VALUE / 10L;

        // 长除法，逐位求商
        while (true) {
            // Each pass adds one quotient digit and keeps the remainder. For 1/4 the quotient goes
            // 0, 2, then 25 as the remainder is multiplied by 10 twice, so exp falls to -2 and the
            // result is 25e-2, which is 0.25.
            quotient += remainder / divisor;
            remainder %= divisor;

            // The loop stops on an exact result, or once another digit could push the quotient
            // past the long range.
            if (remainder == 0L || Math.abs(quotient) > limit) {
                break;
            }

            // A remainder too large to multiply by 10 shrinks the divisor instead. divisorExp
            // records this and is taken off exp at the end.
            if (Math.abs(remainder) > limit) {
                divisor /= 10L;
                ++divisorExp;
            } else {
                remainder *= 10L;
                --exp;
            }
            quotient *= 10L;
        }

        exp = exp - divisorExp;

        LongDecimal result = new LongDecimal(quotient, exp);
        // Trailing zeros are removed, so 20 divided by 2 yields 1e1 instead of 10e0.
        result.normalize();
        return result;
    }

    private void normalize() {
        // Without this guard a zero mantissa would loop forever, because 0 % 10 is always 0.
        if (mantissa == 0L) {
            return;
        }

        while (mantissa % 10L == 0L) {
            mantissa /= 10L;
            ++exponent;
        }
    }

    /**
     * Exponents are aligned the same way as in add before the mantissas are compared. Digits
     * dropped during alignment can make values that differ only in those digits compare as not
     * greater.
     */
    public final boolean greaterThan(LongDecimal other) {
        long exp = exponent;
        long otherExp = other.exponent;
        long man = mantissa;
        long otherMan = other.mantissa;

        while (exp != otherExp) {
            if (exp > otherExp) {
                if (Math.abs(man) < scaleLimit) {
                    man *= 10L;
                    --exp;
                } else {
                    otherMan /= 10L;
                    ++otherExp;
                }
            } else if (exp < otherExp) {
                if (Math.abs(otherMan) < scaleLimit) {
                    otherMan *= 10L;
                    --otherExp;
                } else {
                    man /= 10L;
                    ++exp;
                }
            }
        }

        if (man > otherMan) {
            return true;
        }
        return false;
    }

    /**
     * This mirrors greaterThan with the comparison reversed, including the same loss of low digits
     * during alignment.
     */
    public final boolean lessThan(LongDecimal other) {
        long exp = exponent;
        long otherExp = other.exponent;
        long man = mantissa;
        long otherMan = other.mantissa;

        while (exp != otherExp) {
            if (exp > otherExp) {
                if (Math.abs(man) < scaleLimit) {
                    --exp;
                    man *= 10L;
                } else {
                    otherMan /= 10L;
                    ++otherExp;
                }
            } else if (exp < otherExp) {
                if (Math.abs(otherMan) < scaleLimit) {
                    --otherExp;
                    otherMan *= 10L;
                } else {
                    man /= 10L;
                    ++exp;
                }
            }
        }

        if (man < otherMan) {
            return true;
        }
        return false;
    }

    /**
     * The same value written with different exponents matches. For example, 1e0 against 10e-1
     * scales 1 up to 10 at exponent -1, and the two are equal.
     */
    private boolean approxEquals(LongDecimal other) {
        long exp = exponent;
        long otherExp = other.exponent;
        long man = mantissa;
        long otherMan = other.mantissa;

        if ((man == 0L && otherMan == 0L)
                || (man == otherMan && exp == otherExp)) {
            return true;
        }

        long expDiff = exp - otherExp;

        // Exponents more than 20 apart are reported as different without aligning.
        if (expDiff < -20L || expDiff > 20L) {
            return false;
        }

        while (exp != otherExp) {
            if (exp > otherExp) {
                if (Math.abs(man) < scaleLimit) {
                    man *= 10L;
                    --exp;
                } else {
                    otherMan /= 10L;
                    ++otherExp;
                }
            } else if (exp < otherExp) {
                if (Math.abs(otherMan) < scaleLimit) {
                    otherMan *= 10L;
                    --otherExp;
                } else {
                    man /= 10L;
                    ++exp;
                }
            }
        }

        return man == otherMan;
    }

    public final LongDecimal negate() {
        // The exponent is kept as it is, so only the sign of the mantissa flips.
        return new LongDecimal(-mantissa, exponent);
    }

    /**
     * The angle is reduced by steps of TWO_PI, then the Taylor series is summed up to the
     * x^11 term. Results beyond plus or minus 0.999999 snap to plus or minus 1. Results strictly
     * between -0.0005 and 0.0005 snap to 0.
     */
    public static LongDecimal sine(LongDecimal orig_angle) {
        LongDecimal angle = orig_angle;

        // Reduce the angle into [-PI, PI]
        // If angle is greater than pi, subtract 2 * PI
        while (angle.greaterThan(PI)) {
            // Each pass moves the angle by one full turn. An angle already within [-PI, PI] skips
            // both loops.
            angle = angle.subtract(TWO_PI);
        }

        while (angle.lessThan(PI.negate())) {
            angle = angle.add(TWO_PI);
        }

        // Odd powers are built by multiplying by the angle twice per step, and each is divided by
        // its factorial: 3! = 6, 5! = 120, 7! = 5040, 9! = 362880, 11! = 39916800.
        LongDecimal x3 = angle.multiply(angle.multiply(angle));
        LongDecimal term3 = x3.divideByLong(6);
        LongDecimal x5 = angle.multiply(angle.multiply(x3));
        LongDecimal term5 = x5.divideByLong(120);
        LongDecimal x7 = angle.multiply(angle.multiply(x5));
        LongDecimal term7 = x7.divideByLong(5040);
        LongDecimal x9 = angle.multiply(angle.multiply(x7));
        LongDecimal term9 = x9.divideByLong(362880);

        LongDecimal x11 = angle.multiply(angle.multiply(x9));
        LongDecimal term11 = x11.divideByLong(39916800);

        // The odd terms alternate in sign, starting with the angle itself.
        LongDecimal result = angle.subtract(term3).add(term5).subtract(term7).add(term9).subtract(term11);

        // For example, a sum of 0.9999995 returns exactly 1, and 0.0003 returns exactly 0.
        if (result.lessThan(new LongDecimal(-999999, -6))) {
            return new LongDecimal(-1);
        }
        if (result.greaterThan(new LongDecimal(999999, -6))) {
            return new LongDecimal(1);
        }
        if (result.greaterThan(new LongDecimal(-5, -4))
            && result.lessThan(new LongDecimal(5, -4))) {
            return new LongDecimal(0);
        }

        return result;
    }

    public static LongDecimal cosine(LongDecimal orig_angle) {
        LongDecimal angle = orig_angle;

        // Reduce the angle into [-PI, PI]
        // If angle is greater than pi, subtract 2 * PI
        while (angle.greaterThan(PI)) {
            angle = angle.subtract(TWO_PI);
        }

        while (angle.lessThan(PI.negate())) {
            angle = angle.add(TWO_PI);
        }

        // Even powers reuse earlier ones: x4 is x2 squared, x8 is x4 squared, and x10 is x8 times
        // x2. The divisors are 2! = 2, 4! = 24, 6! = 720, 8! = 40320 and 10! = 3628800.
        LongDecimal x2 = angle.multiply(angle);
        LongDecimal term2 = x2.divideByLong(2);
        LongDecimal x4 = x2.multiply(x2);
        LongDecimal term4 = x4.divideByLong(24);
        LongDecimal x6 = x2.multiply(x4);
        LongDecimal term6 = x6.divideByLong(720);
        LongDecimal x8 = x4.multiply(x4);
        LongDecimal term8 = x8.divideByLong(40320);

        LongDecimal x10 = x8.multiply(x2);
        LongDecimal term10 = x10.divideByLong(3628800);

        // The series starts from ONE, and the even terms alternate in sign.
        LongDecimal result = ONE.subtract(term2).add(term4).subtract(term6).add(term8).subtract(term10);

        if (result.lessThan(new LongDecimal(-999999, -6))) {
            return new LongDecimal(-1);
        }
        if (result.greaterThan(new LongDecimal(999999, -6))) {
            return new LongDecimal(1);
        }
        if (result.greaterThan(new LongDecimal(-5, -4))
            && result.lessThan(new LongDecimal(5, -4))) {
            return new LongDecimal(0);
        }

        return result;
    }
    
    /**
     * Values with an exponent of zero or more are already whole and are returned with the same
     * fields.
     */
    public static LongDecimal ceil(LongDecimal a) {
        long newValue = a.mantissa;

        if (a.exponent < 0) {
        	//指数小于0，向上取整
            long factor = 1;

            // 10 to the 19th would not fit in a long, so for such tiny exponents the result is
            // chosen by sign alone. The shared ONE or ZERO instance is returned, not a copy.
            if (a.exponent <= -19L) {
            	if(newValue > 0) {
            		return ONE;
            	} else {
            		return ZERO;
            	}
            }

            for (long i = 0; i < -a.exponent; i++) {
                factor *= 10;
            }

            // Integer division truncates toward zero, and then one step of factor is added if
            // anything above zero was dropped. For example, 123e-2 gives 100, then 200, which is
            // 2. For -123e-2 the result stays at -100, which is -1. The result keeps the original
            // exponent without normalizing.
            newValue /= factor;
            newValue *= factor;
            if (a.mantissa - newValue > 0)
            	newValue += factor;
        }
        return new LongDecimal(newValue, a.exponent);
    }

    public static LongDecimal floor(LongDecimal a) {
        long newValue = a.mantissa;

        if (a.exponent < 0) {
        	//指数小于0，向下取整
            long factor = 1;

            // Same overflow guard as ceil. The result is minus one for negatives and zero
            // otherwise.
            if (a.exponent <= -19L) {
            	if(newValue < 0) {
            		return ONE.negate();
            	} else {
            		return ZERO;
            	}
            }

            for (long i = 0; i < -a.exponent; i++) {
                factor *= 10;
            }

            // Here truncation rounds up for negatives, so one factor is taken away when the
            // dropped part was below zero. For example, -123e-2 gives -100, then -200, which is
            // -2, and 123e-2 gives 100, which is 1.
            newValue /= factor;
            newValue *= factor;
            if (a.mantissa - newValue < 0)
            	newValue -= factor;
        }
        return new LongDecimal(newValue, a.exponent);
    }

    public static LongDecimal abs(LongDecimal a) {
        if (a.mantissa < 0) {
            return a.negate();
        } else {
            return new LongDecimal(a);
        }
    }

    public static LongDecimal toRadians(LongDecimal angdeg) {
        // Multiplying before dividing keeps more digits. For 180, the multiply cuts PI's mantissa
        // to 31415926535897932 so that the product fits in a long. The divide by 180 is then exact
        // and gives 3.1415926535897932.
        return angdeg.multiply(PI).divideByLong(180);
    }

    public static LongDecimal min(LongDecimal lhs, LongDecimal rhs) {
        // On a tie rhs is returned. Either argument is returned as the same object, not a copy.
        if (lhs.lessThan(rhs)) {
            return lhs;
        } else {
            return rhs;
        }
    }
}
