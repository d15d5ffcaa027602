// Stand-in for the game server's API (Bukkit): runs tasks after a number of ticks (20 a second);
// time moves only when the console waits.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
		final int id;
		final Runnable runnable;
		final long period;
		long due;

		Task(int id, Runnable runnable, long due, long period) {
			this.id = id;
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	private final PriorityQueue<Task> tasks = new PriorityQueue<Task>(
			Comparator.comparingLong((Task task) -> task.due).thenComparingInt(task -> task.id));
	private long tick;
	private int nextId = 1;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	/** A period of 0 runs the task once. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(nextId, task, tick + Math.max(1, delay), period));
		return nextId++;
	}

	/** Lets the given number of ticks pass, running each task that falls due on its tick. */
	public void advance(long ticks) {
		long end = tick + ticks;
		while (!tasks.isEmpty() && tasks.peek().due <= end) {
			Task task = tasks.poll();
			tick = task.due;
			task.runnable.run();
			if (task.period > 0) {
				task.due += task.period;
				tasks.add(task);
			}
		}
		tick = end;
	}
}
