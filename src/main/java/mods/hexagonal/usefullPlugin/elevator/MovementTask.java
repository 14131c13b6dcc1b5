/*
 * Runs once per tick after moveElevator has marked the elevator "moving" and cleared its barriers.
 * Each run measures the distance left to targetY and picks a step speed that eases in over the
 * first 15% of the trip and slows over the last 5 blocks. It plays a conduit sound scaled to that
 * speed, moves the display entity without overshooting, and sets riders' vertical velocity to the
 * same step. Within 0.05 of the target it snaps into place, rebuilds the barrier platform, lifts
 * riders above it, marks the elevator "idle", opens the doors at the new floor and cancels itself.
 */
package mods.hexagonal.usefullPlugin.elevator;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class MovementTask extends BukkitRunnable {

    private final ElevatorManager elevatorManager;
    private final Elevator elevator;
    private final double targetY;
    private final World world;
    private final BlockDisplay entity;
    private double currentY;
    private final double startY;
    private final double totalDistance;

    public MovementTask(ElevatorManager elevatorManager, Elevator elevator, double targetY) {
        this.elevatorManager = elevatorManager;
        this.elevator = elevator;
        this.targetY = targetY;
        // The first server world is only the lookup world passed to getEntity. If the Elevator
        // already caches its entity, that entity's own world is used.
        this.world = elevator.getEntity(elevatorManager.getPlugin().getServer().getWorlds().get(0)).getWorld();
        this.entity = elevator.getEntity(this.world);
        this.currentY = entity.getLocation().getY();
        this.startY = currentY;
        // When the platform already sits at targetY this is 0, but the first run then falls into
        // the completion branch, so the progress division is never reached.
        this.totalDistance = Math.abs(targetY - startY);
    }

    @Override
    public void run() {
        double remaining = Math.abs(targetY - currentY);

        if (remaining < 0.05) {
            // Complete
            entity.teleport(new Location(world, entity.getLocation().getX(), targetY, entity.getLocation().getZ()));
            elevatorManager.togglePlatform(elevator.getId(), true); // make it solid again
            elevator.getPlayersOnPlatform().forEach(p -> {
                p.stopSound(Sound.BLOCK_CONDUIT_AMBIENT);
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 1.5f);
                Location finalLoc = p.getLocation();
                // Riders are placed 1.1 above the final platform Y, the same height as the
                // platform box in getElevatorPlayerIsOn, and their fall distance is reset.
                finalLoc.setY(targetY + 1.1);
                p.teleport(finalLoc);
                p.setFallDistance(0);
            });
            elevator.setState("idle");
            // Doors open at the rounded target, using the same rounding as moveElevator.
            elevatorManager.toggleDoors(elevator.getId(), (int) Math.round(targetY), true);
            // Cancelling ends the repeating schedule started by runTaskTimer.
            this.cancel();
            return;
        }

        // Speed calculation with ease-in/out
        double progress = 1.0 - (remaining / totalDistance);
        double baseSpeed = 0.5 * elevator.getSpeed();
        double speed;
        if (progress < 0.15) { // Ease-in over first 15% of the journey
            speed = (0.1 * elevator.getSpeed()) + ((0.4 * elevator.getSpeed()) * (progress / 0.15));
        } else if (remaining < 5) { // Deceleration
            speed = (0.1 * elevator.getSpeed()) + ((0.4 * elevator.getSpeed()) * (remaining / 5.0));
        } else {
            speed = baseSpeed;
        }
        
        // For a speed of 0.3 against a base of 0.5 the ratio is 0.6, which gives volume 0.34 and
        // pitch 1.4.
        float volume = (float) (0.1f + (speed / baseSpeed) * 0.4f); // Volume from 0.1 to 0.5
        if (volume > 0.5f) volume = 0.5f;
        if (volume < 0.1f) volume = 0.1f;

        float pitch = 0.8f + (float) (speed / baseSpeed); // Pitch from 0.8 to 1.8
        if (pitch > 1.8f) pitch = 1.8f;
        if (pitch < 0.8f) pitch = 0.8f;

        // The lambdas need effectively final copies of the clamped values.
        float finalVolume = volume;
        float finalPitch = pitch;

        elevator.getPlayersOnPlatform().forEach(p -> p.playSound(p.getLocation(), Sound.BLOCK_CONDUIT_AMBIENT, finalVolume, finalPitch));


        double step = (targetY > currentY) ? speed : -speed;
        // Ensure we don't overshoot the target
        if (Math.abs(step) > remaining) {
            // For example, with 0.08 left and speed 0.1 the step becomes 0.08, so the platform
            // lands exactly on target and the next run completes.
            step = (targetY > currentY) ? remaining : -remaining;
        }

        currentY += step;
        entity.teleport(new Location(world, entity.getLocation().getX(), currentY, entity.getLocation().getZ()));
        
        // Keep players on the platform
        double verticalVelocity = step; // Velocity is in blocks per tick, the same unit as step
        // Riders are found using the entity's new position. Setting their vertical velocity to the
        // step keeps them moving with the platform, and resetting fall distance each tick prevents
        // damage on arrival.
        elevator.getPlayersOnPlatform().forEach(p -> {
            Vector velocity = p.getVelocity();
            p.setVelocity(new Vector(velocity.getX(), verticalVelocity, velocity.getZ()));
            p.setFallDistance(0); // Prevent fall damage during movement
        });
    }
}
