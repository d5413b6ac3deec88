// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<String>();
	private boolean op;
	private Location lookedAt;

	public Player(String name, PrintStream out) {
		super(null);
		this.name = name;
		this.out = out;
	}

	public String getDisplayName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public void lookAt(Location block) {
		lookedAt = block;
	}

	/**
	 * The air block before the block looked at, then that block. Without a look, the player
	 * looks straight down at the block under his feet.
	 */
	public List<Block> getLastTwoTargetBlocks(HashSet<Byte> transparent, int maxDistance) {
		Location block = lookedAt != null ? lookedAt : getLocation();
		if (lookedAt == null) block.setY(block.getY() - 1);
		Block target = block.getBlock();
		return Arrays.asList(block.getWorld().getBlockAt(block.getBlockX(), block.getBlockY() + 1, block.getBlockZ()), target);
	}

	@Override
	public String toString() {
		return name;
	}
}
