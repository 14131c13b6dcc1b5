// Stand-in for Bukkit's EntityType: the types spawned by type.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND(ArmorStand.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }
}
