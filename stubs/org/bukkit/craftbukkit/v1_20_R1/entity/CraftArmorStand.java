// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.entity.CraftArmorStand), written for this project's calls.
package org.bukkit.craftbukkit.v1_20_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    private EulerAngle head = EulerAngle.ZERO, body = EulerAngle.ZERO, leftArm = new EulerAngle(Math.toRadians(-10), 0, Math.toRadians(-10)),
            rightArm = new EulerAngle(Math.toRadians(-15), 0, Math.toRadians(10)), leftLeg = new EulerAngle(Math.toRadians(-1), 0, Math.toRadians(-1)),
            rightLeg = new EulerAngle(Math.toRadians(1), 0, Math.toRadians(1));
    private boolean basePlate = true, visible = true, arms, small, marker;

    public CraftArmorStand(final CraftServer server, final Location location) { super(server, location, EntityType.ARMOR_STAND); }

    @Override public ItemStack getItemInHand() { return getEquipment().getItemInMainHand(); }
    @Override public void setItemInHand(final ItemStack item) { getEquipment().setItemInMainHand(item); }
    @Override public ItemStack getHelmet() { return getEquipment().getHelmet(); }
    @Override public void setHelmet(final ItemStack item) { getEquipment().setHelmet(item); }
    @Override public ItemStack getChestplate() { return getEquipment().getChestplate(); }
    @Override public void setChestplate(final ItemStack item) { getEquipment().setChestplate(item); }
    @Override public ItemStack getLeggings() { return getEquipment().getLeggings(); }
    @Override public void setLeggings(final ItemStack item) { getEquipment().setLeggings(item); }
    @Override public ItemStack getBoots() { return getEquipment().getBoots(); }
    @Override public void setBoots(final ItemStack item) { getEquipment().setBoots(item); }
    @Override public EulerAngle getBodyPose() { return body; }
    @Override public void setBodyPose(final EulerAngle pose) { body = pose; }
    @Override public EulerAngle getLeftArmPose() { return leftArm; }
    @Override public void setLeftArmPose(final EulerAngle pose) { leftArm = pose; }
    @Override public EulerAngle getRightArmPose() { return rightArm; }
    @Override public void setRightArmPose(final EulerAngle pose) { rightArm = pose; }
    @Override public EulerAngle getLeftLegPose() { return leftLeg; }
    @Override public void setLeftLegPose(final EulerAngle pose) { leftLeg = pose; }
    @Override public EulerAngle getRightLegPose() { return rightLeg; }
    @Override public void setRightLegPose(final EulerAngle pose) { rightLeg = pose; }
    @Override public EulerAngle getHeadPose() { return head; }
    @Override public void setHeadPose(final EulerAngle pose) { head = pose; }
    @Override public boolean hasBasePlate() { return basePlate; }
    @Override public void setBasePlate(final boolean basePlate) { this.basePlate = basePlate; }
    /**
     * Visibility is kept in its own field here, apart from the invisible flag behind isInvisible
     * and setInvisible, so the two never affect each other; in CraftBukkit, isVisible and
     * setVisible read and write the entity's single invisibility flag, so setVisible(false) also
     * makes isInvisible() true.
     */
    @Override public boolean isVisible() { return visible; }
    @Override public void setVisible(final boolean visible) { this.visible = visible; }
    @Override public boolean hasArms() { return arms; }
    @Override public void setArms(final boolean arms) { this.arms = arms; }
    @Override public boolean isSmall() { return small; }
    @Override public void setSmall(final boolean small) { this.small = small; }
    @Override public boolean isMarker() { return marker; }
    @Override public void setMarker(final boolean marker) { this.marker = marker; }
}
