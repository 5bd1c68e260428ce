// Stand-in for the Paper API: org.bukkit.projectiles.ProjectileSource, whatever can shoot.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
