/*
 * Returns the signed number of whole minutes from one Date to another. It first orders the two
 * instants, then steps a Calendar forward one minute at a time until it passes the later instant.
 */
package cn.jalvotia.robber;

import java.util.Calendar;
import java.util.Date;

import unnamed.LongDecimal;

/**
 * 日期间隔
 *
 */
public final class DateSpan {
    private static final LongDecimal DAY;
    /**
     * The WEEK initializer also assigns DAY, so DAY has no initializer of its own. MONTH and YEAR
     * are declared after it because static fields are initialized in textual order and both read
     * DAY or WEEK.
     */
    private static final LongDecimal WEEK = (DAY = new LongDecimal(3600000L).multiply(new LongDecimal(240015L, -4L))).multiplyByLong(7L);
    private static final LongDecimal MONTH = DAY.multiply(new LongDecimal(3043675L, -5L));
    private static final LongDecimal YEAR = WEEK.multiply(new LongDecimal(522L, -1L));

    /**
     * 计算时间段 {@code after} 时间减去 {@code before} 时刻的间隔分钟数。
     *
     * 若为正数，则表示 {@code after} 晚于 {@code before}。
     * 若为负数，则表示 {@code before} 晚于 {@code after}。
     * 若为零，则表示时间不跨越整分钟。
     *
     * @param field 时间单位，未参与计算
     * @param before 过去某个时刻
     * @param after 最新的某一时刻
     * @return 两个日期的间隔分钟数
     */
    public static int countMinutesBetween(int field, Date before, Date after) {
        Calendar beforeCalendar = Calendar.getInstance();
        beforeCalendar.setTime(before);

        Calendar afterCalendar = Calendar.getInstance();
        afterCalendar.setTime(after);

        boolean exchange = false;
        // Swapping puts the earlier instant in before, so the loop below only counts forward;
        // exchange records the swap so the sign can be restored on return.
        if (beforeCalendar.after(afterCalendar)) {
            exchange = true;
            Date date = before;
            before = after;
            after = date;
        }

        long interval = after.getTime() - before.getTime();

        LongDecimal round = new LongDecimal(5L, -1L);

        // 以分钟为单位时不做粗略估算，完全由下面的逐分钟循环计数
        int unit = Calendar.MINUTE;
        int count = 0;
        switch (unit) {
            case Calendar.YEAR: {
                LongDecimal year = new LongDecimal(interval);
                year = year.divide(YEAR);
                count = (int)year.add(round).toLong();
                break;
            }

            case Calendar.MONTH: {
                LongDecimal month = new LongDecimal(interval);
                month = month.divide(MONTH);
                count = (int) month.add(round).toLong();
                break;
            }

            case Calendar.DATE: {
                LongDecimal day = new LongDecimal(interval);
                day = day.divide(DAY);
                count = (int)day.add(round).toLong();
                break;
            }
        }

        Calendar beforeCounter = Calendar.getInstance();
        beforeCounter.setTime(before);

        Calendar afterCounter = Calendar.getInstance();
        afterCounter.setTime(after);
        // 从估算值前两分钟开始，逐分钟推进直到越过 after
        beforeCounter.set(Calendar.MINUTE, beforeCounter.get(Calendar.MINUTE) + count - 2);

        // With count 0 the counter starts two minutes before before, and result starts at -1. For
        // 10:00:00 to 10:02:30, the steps 9:59, 10:00, 10:01 and 10:02 raise result to 3; 10:03
        // passes after, so 3 - 1 = 2 is returned. Partial minutes are therefore dropped, and equal
        // instants give 0. The loop relies on the calendar carrying minute values past 59 into the
        // hour.
        int result = count - 1;
        while ( true ) {
            beforeCounter.set(Calendar.MINUTE, beforeCounter.get(Calendar.MINUTE) + 1);
            if (beforeCounter.after(afterCounter)) {
                // After a swap, 1 - result gives the same magnitude negated; for example, a result
                // of 4 becomes -3.
                return exchange ? 1 - result : result - 1;
            }
            result ++;
        }
    }
}
