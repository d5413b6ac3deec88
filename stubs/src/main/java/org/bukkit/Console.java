// Stand-in for the Bukkit server's console (see README), not a game: each line makes the server
// act as a real one would, raising the events that players, mobs, fire, time and chunks cause.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public class Console {
	private final PrintStream out;
	private final Server server;
	private final World world;
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(message);
		}

		// Every node is granted here; a real server's console is an operator and gets only the
		// nodes whose default allows operators.
		@Override
		public boolean hasPermission(String node) {
			return true;
		}
	};

	public Console(File folder, PrintStream out) {
		this.out = out;
		server = new Server(folder, out);
		world = server.getWorld();
	}

	public Server getServer() {
		return server;
	}

	/** Starts the server in the working directory with the plug-in jar given, reading standard input. */
	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("."), System.out);
		console.getServer().load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!console.handle(line)) return;
		}
		console.getServer().stop();
	}

	/** Handles one console line; false once the server stopped. */
	public boolean handle(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "":
				break;
			case "stop":
				server.stop();
				return false;
			case "join":
				world.addEntity(new Player(words[1], out), location(words, 2));
				break;
			case "op":
				player(words[1]).setOp(true);
				break;
			case "perm":
				player(words[1]).addPermission(words[2]);
				break;
			case "look":
				player(words[1]).lookAt(location(words, 2));
				break;
			case "chat":
				server.dispatch(player(words[1]), line.substring(line.indexOf('/') + 1));
				break;
			case "spawn":
				out.println("Spawned " + world.spawnCreature(location(words, 2), EntityType.fromName(words[1])));
				break;
			case "tp":
				entity(words[1]).teleport(location(words, 2));
				break;
			case "list":
				for (Entity entity : world.getEntities()) {
					LivingEntity target = entity instanceof Creature ? ((Creature) entity).getTarget() : null;
					out.println(entity.getEntityId() + " " + entity + " at " + entity.getLocation() + " health "
							+ ((LivingEntity) entity).getHealth() + " target " + (target == null ? "none" : target));
				}
				break;
			case "block":
				world.placeBlock(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
				break;
			case "rightclick":
				call(new PlayerInteractEntityEvent(player(words[1]), entity(words[2])));
				break;
			case "hit":
				hit(entity(words[1]), (LivingEntity) entity(words[2]), Integer.parseInt(words[3]));
				break;
			case "burn":
				Entity burning = entity(words[1]);
				out.println(burning + (call(new EntityCombustEvent(burning)).isCancelled() ? " does not burn" : " burns"));
				break;
			case "explode":
				Entity exploding = entity(words[1]);
				if (!call(new EntityExplodeEvent(exploding)).isCancelled()) exploding.remove();
				out.println(exploding + " exploded");
				break;
			case "target":
				target(entity(words[1]), (LivingEntity) entity(words[2]), EntityTargetEvent.TargetReason.valueOf(words[3]));
				break;
			case "time":
				world.setTime(Long.parseLong(words[1]));
				break;
			case "tick":
				server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
				break;
			case "chunk":
				Chunk chunk = new Chunk(Integer.parseInt(words[2]), Integer.parseInt(words[3]));
				call(words[1].equals("load") ? new ChunkLoadEvent(chunk) : new ChunkUnloadEvent(chunk));
				break;
			default:
				server.dispatch(console, line);
			}
		} catch (Exception e) {
			out.println("Error: " + e + (e.getCause() == null ? "" : ", caused by " + e.getCause()));
		}
		return true;
	}

	private void hit(Entity damager, LivingEntity victim, int damage) {
		EntityDamageByEntityEvent event = call(new EntityDamageByEntityEvent(damager, victim, damage));
		if (event.isCancelled()) {
			out.println("The hit on " + victim + " was cancelled");
			return;
		}
		victim.setHealth(victim.getHealth() - event.getDamage());
		out.println(victim + " took " + event.getDamage() + " damage");
		if (victim.getHealth() <= 0) {
			call(new EntityDeathEvent(victim));
			victim.remove();
			out.println(victim + " died");
		}
	}

	private void target(Entity entity, LivingEntity target, EntityTargetEvent.TargetReason reason) {
		if (call(new EntityTargetEvent(entity, target, reason)).isCancelled()) {
			out.println("Targeting was cancelled");
		} else {
			((Creature) entity).setTarget(target);
			out.println(entity + " targets " + target);
		}
	}

	private <T extends Event> T call(T event) {
		return server.getPluginManager().callEvent(event);
	}

	private Location location(String[] words, int first) {
		return new Location(world, Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]),
				Double.parseDouble(words[first + 2]));
	}

	/** An entity by its id, or a player by his name. */
	private Entity entity(String idOrName) {
		for (Entity entity : world.getEntities()) {
			if (String.valueOf(entity.getEntityId()).equals(idOrName) || entity.toString().equals(idOrName)) return entity;
		}
		throw new IllegalArgumentException("No entity " + idOrName);
	}

	private Player player(String name) {
		return (Player) entity(name);
	}
}
