// Stand-in for the Bukkit API (org.bukkit.entity.ArmorStand), written for this project's calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public interface ArmorStand extends LivingEntity {
    @Deprecated ItemStack getItemInHand();
    @Deprecated void setItemInHand(ItemStack item);
    @Deprecated ItemStack getHelmet();
    @Deprecated void setHelmet(ItemStack item);
    @Deprecated ItemStack getChestplate();
    @Deprecated void setChestplate(ItemStack item);
    @Deprecated ItemStack getLeggings();
    @Deprecated void setLeggings(ItemStack item);
    @Deprecated ItemStack getBoots();
    @Deprecated void setBoots(ItemStack item);
    EulerAngle getBodyPose();
    void setBodyPose(EulerAngle pose);
    EulerAngle getLeftArmPose();
    void setLeftArmPose(EulerAngle pose);
    EulerAngle getRightArmPose();
    void setRightArmPose(EulerAngle pose);
    EulerAngle getLeftLegPose();
    void setLeftLegPose(EulerAngle pose);
    EulerAngle getRightLegPose();
    void setRightLegPose(EulerAngle pose);
    EulerAngle getHeadPose();
    void setHeadPose(EulerAngle pose);
    boolean hasBasePlate();
    void setBasePlate(boolean basePlate);
    boolean isVisible();
    void setVisible(boolean visible);
    boolean hasArms();
    void setArms(boolean arms);
    boolean isSmall();
    void setSmall(boolean small);
    boolean isMarker();
    void setMarker(boolean marker);
}
