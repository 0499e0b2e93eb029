package ru.bellevio.android.tvg;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import ru.bellevio.tvg.model.Program;

/**
 * The programmes of one channel ordered by start time, split into days. It reads from a current
 * row, so every read follows moveToPosition. Times are shifted by the channel's time shift.
 */
public class TvgSchedule
{
    private static final long HALF_DAY = 12 * 60 * 60 * 1000;

    private Cursor cursor;
    private long timeShift;
    /**
     * Noon of each day and the row of its first programme; null until needed.
     */
    private long[] dayStarts;
    private int[] dayFirstIndexes;

    public final void setCursor(Cursor cursor)
    {
        this.cursor = cursor;
        dayStarts = null;
    }

    /**
     * The channel's time shift in ms (TvgManager.getTimeShift).
     */
    public final void setTimeShift(long timeShift)
    {
        this.timeShift = timeShift;
        dayStarts = null;
    }

    public final int getCount()
    {
        return cursor != null ? cursor.getCount() : 0;
    }

    public final boolean moveToPosition(int position)
    {
        return cursor != null && cursor.moveToPosition(position);
    }

    /**
     * Local midnight of the day of time.
     */
    public static long startOfDay(long time)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public final int getDayCount()
    {
        indexDays();
        return dayStarts.length;
    }

    /**
     * Noon (startOfDay + 12 h) of the day, the value EpgViewModel.selectedDay holds.
     */
    public final long getDayStart(int day)
    {
        indexDays();
        return dayStarts[day];
    }

    /**
     * Row of the day's first programme; getDayCount() gives the row count.
     */
    public final int getDayFirstIndex(int day)
    {
        indexDays();
        return day < dayFirstIndexes.length ? dayFirstIndexes[day] : getCount();
    }

    private void indexDays()
    {
        if (dayStarts != null)
            return;
        int count = getCount();
        long[] starts = new long[count];
        int[] indexes = new int[count];
        int days = 0;
        for (int i = 0; i < count; i++) {
            moveToPosition(i);
            long day = startOfDay(getStartTime()) + HALF_DAY;
            if (days == 0 || starts[days - 1] != day) {
                starts[days] = day;
                indexes[days++] = i;
            }
        }
        dayStarts = Arrays.copyOf(starts, days);
        dayFirstIndexes = Arrays.copyOf(indexes, days);
    }

    /**
     * Row in [from, to) of the programme airing at time, or -1.
     */
    public final int findProgram(long time, int from, int to)
    {
        int low = from;
        int high = to - 1;
        int found = -1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            moveToPosition(middle);
            if (getStartTime() <= time) {
                found = middle;
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        if (found >= 0) {
            moveToPosition(found);
            if (getEndTime() <= time)
                found = -1;
        }
        return found;
    }

    public final long getId()
    {
        return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    }

    public final long getStartTime()
    {
        return cursor.getLong(cursor.getColumnIndexOrThrow("start_time")) + timeShift;
    }

    public final long getEndTime()
    {
        return cursor.getLong(cursor.getColumnIndexOrThrow("end_time")) + timeShift;
    }

    public final String getTitle()
    {
        return getString("title");
    }

    public final String getDescription()
    {
        return getString("description");
    }

    public final String getIconUrl()
    {
        return getString("icon");
    }

    /**
     * The first category of the programme.
     */
    public final String getGenre()
    {
        List<String> categories = getCategories();
        return categories.isEmpty() ? null : categories.get(0);
    }

    /**
     * The categories after the first; never null.
     */
    public final List<String> getTags()
    {
        List<String> categories = getCategories();
        return categories.isEmpty() ? categories : categories.subList(1, categories.size());
    }

    /**
     * Whether the current programme has details to expand.
     */
    public final boolean hasDetails()
    {
        return !TextUtils.isEmpty(getDescription()) || !TextUtils.isEmpty(getIconUrl())
                || !getCategories().isEmpty();
    }

    public final int getProgress(long now, int max)
    {
        return new Program(null, getStartTime(), getEndTime()).getProgress(now, max);
    }

    private List<String> getCategories()
    {
        String category = getString("category");
        return TextUtils.isEmpty(category) ? Collections.<String>emptyList()
                : Arrays.asList(category.split("\n"));
    }

    private String getString(String column)
    {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
