/*
 * Single TaskSink instance, used as TaskQueue's default sink; the private constructor prevents
 * other instances.
 */
package ru.bellevio.android.iptv.common.tasks;

public final class DefaultSink implements TaskSink
{
	public static final DefaultSink INSTANCE = new DefaultSink();

	private DefaultSink()
	{
	}
}
