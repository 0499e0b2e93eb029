/*
 * Interface with no methods; TaskQueue holds one as its sink, with DefaultSink as the default.
 */
package ru.bellevio.android.iptv.common.tasks;

public interface TaskSink
{
}
