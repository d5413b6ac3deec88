// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<RepeatingTask> tasks = new ArrayList<RepeatingTask>();
	private long currentTick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new RepeatingTask(plugin, task, currentTick + delay, Math.max(1, period)));
		return tasks.size();
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	/** Host side: one server tick, running each task that is due. */
	public void tick() {
		currentTick++;
		for (RepeatingTask task : new ArrayList<RepeatingTask>(tasks)) {
			if (currentTick >= task.nextRun) {
				task.nextRun += task.period;
				task.runnable.run();
			}
		}
	}

	private static class RepeatingTask {
		final JavaPlugin plugin;
		final Runnable runnable;
		final long period;
		long nextRun;

		RepeatingTask(JavaPlugin plugin, Runnable runnable, long nextRun, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}
	}
}
