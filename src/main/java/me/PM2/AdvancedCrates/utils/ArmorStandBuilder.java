/*
 * Collects armor stand settings through chained setters and then spawns and configures one armor
 * stand in build(). Each setter stores one value and returns the same builder. The constructor's
 * defaults give a visible, armed, full-size stand with gravity, a base plate and zero-angle poses,
 * so only changed settings need calls. build() spawns the entity in the stored location's world,
 * applies every stored value, keeps the entity for getArmorStand() and returns it.
 */
package me.PM2.AdvancedCrates.utils;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ArmorStandBuilder {
	private Location location;
	private ItemStack helmet;
	ItemStack itemInHand;
	boolean pending;
	private ItemStack chestplate;
	private ItemStack leggings;
	private ItemStack boots;
	private boolean gravity;
	private boolean visible;
	private boolean arms;
	private ItemStack secondaryItemInHand;
	private EulerAngle headPose;
	private EulerAngle bodyPose;
	private EulerAngle leftArmPose;
	private EulerAngle rightArmPose;
	private EulerAngle leftLegPose;
	private EulerAngle rightLegPose;
	private EulerAngle finalBodyPose;
	private boolean small;
	private boolean basePlate;
	String customName;
	boolean customNameVisible;
	private ArmorStand armorStand;
	/**
	 * Computed once when the class loads by the two XOR helpers below; build() uses it whenever no
	 * custom name was given.
	 */
	private static final String defaultName = xorDecrypt(96, toXorChars(""));
	/**
	 * The location must be non-null and have a world by the time build() runs, because build()
	 * calls location.getWorld() on it.
	 */
	public ArmorStandBuilder(Location location){
		this.location = location;
		this.gravity = true;
		this.visible = true;
		this.arms = true;
		this.headPose = new EulerAngle(0, 0, 0);
		this.bodyPose = new EulerAngle(0, 0, 0);
		this.leftArmPose = new EulerAngle(0, 0, 0);
		this.rightArmPose = new EulerAngle(0, 0, 0);
		this.leftLegPose = new EulerAngle(0, 0, 0);
		this.rightLegPose = new EulerAngle(0, 0, 0);
		this.finalBodyPose = new EulerAngle(0, 0, 0);
		this.small = false;
		this.basePlate = true;
		this.customName = null;
		this.customNameVisible = false;
	}

	public ArmorStandBuilder setHelmet(ItemStack helmet) {
		this.helmet = helmet;
		return this;
	}

	public ArmorStandBuilder setItemInHand(ItemStack itemInHand) {
		this.itemInHand = itemInHand;
		return this;
	}

	/**
	 * Sets the name's visibility and its text together; passing null text makes build() fall back
	 * to defaultName.
	 */
	public ArmorStandBuilder setCustomName(boolean customNameVisible, String customName) {
		this.customNameVisible = customNameVisible;
		this.customName = customName;
		return this;
	}

	public ArmorStandBuilder setChestplate(ItemStack chestplate) {
		this.chestplate = chestplate;
		return this;
	}

	public ArmorStandBuilder setLeggings(ItemStack leggings) {
		this.leggings = leggings;
		return this;
	}

	public ArmorStandBuilder setBoots(ItemStack boots) {
		this.boots = boots;
		return this;
	}

	public ArmorStandBuilder disableGravity() {
		this.gravity = false;
		return this;
	}

	public ArmorStandBuilder hide() {
		this.visible = false;
		return this;
	}

	public ArmorStandBuilder show(){
		this.visible = true;
		return this;
	}

	public ArmorStandBuilder disableArms() {
		this.arms = false;
		return this;
	}

	public ArmorStandBuilder setLocation(Location location){
		this.location = location;
		return this;
	}

	public ArmorStandBuilder setHeadPose(EulerAngle headPose){
		this.headPose = headPose;
		return this;
	}
	
	public ArmorStandBuilder setBodyPose(EulerAngle bodyPose){
		this.bodyPose = bodyPose;
		return this;
	}
	
	public ArmorStandBuilder setLeftArmPose(EulerAngle leftArmPose){
		this.leftArmPose = leftArmPose;
		return this;
	}

	/**
	 * build() applies this after bodyPose, so this value is the body pose the spawned stand ends
	 * up with.
	 */
	public ArmorStandBuilder setFinalBodyPose(EulerAngle finalBodyPose){
		this.finalBodyPose = finalBodyPose;
		return this;
	}

	public ArmorStandBuilder setRightArmPose(EulerAngle rightArmPose){
		this.rightArmPose = rightArmPose;
		return this;
	}

	public ArmorStandBuilder setLeftLegPose(EulerAngle leftLegPose){
		this.leftLegPose = leftLegPose;
		return this;
	}

	public ArmorStandBuilder setRightLegPose(EulerAngle rightLegPose){
		this.rightLegPose = rightLegPose;
		return this;
	}

	public ArmorStandBuilder hideBasePlate(){
		this.basePlate = false;
		return this;
	}

	public ArmorStandBuilder setSecondaryItemInHand(ItemStack secondaryItemInHand) {
		this.secondaryItemInHand = secondaryItemInHand;
		return this;
	}

	public ArmorStandBuilder setSmall() {
		this.small = true;
		return this;
	}

	/**
	 * Returns null until build() has run; afterwards it holds the stand spawned by the latest
	 * build() call.
	 */
	public ArmorStand getArmorStand() {
		return armorStand;
	}

	public void setArmorStand(ArmorStand armorStand) {
		this.armorStand = armorStand;
	}


	/**
	 * Each call spawns a new entity at the current location, so two calls give two stands, and
	 * only the later one is kept in the field.
	 */
	public ArmorStand build(){

		ArmorStand armorStand = (ArmorStand) location.getWorld().spawnEntity(this.location, EntityType.ARMOR_STAND);
		// setSilent is only called when Utils reports that the server supports it.
		if (Utils.isSilentSupported())
			armorStand.setSilent(true);
		armorStand.setGravity(gravity);
		armorStand.setVisible(visible);

		// A null customName falls back to the shared defaultName.
		armorStand.setCustomName(customName != null ? customName : defaultName);
		armorStand.setCustomNameVisible(customNameVisible);

		armorStand.setHelmet(helmet);
		armorStand.setChestplate(chestplate);
		armorStand.setLeggings(leggings);
		armorStand.setBoots(boots);
		armorStand.setArms(arms);
		// the off hand exists from 1.9
		if (VersionUtils.Version.v1_9.isSupported())
			armorStand.getEquipment().setItemInOffHand(secondaryItemInHand);
		armorStand.setHeadPose(headPose);
		armorStand.setBodyPose(bodyPose);
		armorStand.setItemInHand(itemInHand);
		armorStand.setLeftArmPose(leftArmPose);
		armorStand.setBasePlate(basePlate);
		armorStand.setRightArmPose(rightArmPose);
		armorStand.setLeftLegPose(leftLegPose);
		armorStand.setRightLegPose(rightLegPose);
		armorStand.setSmall(small);
		// This second body pose call replaces the bodyPose applied earlier in this method.
		armorStand.setBodyPose(finalBodyPose);
		setArmorStand(armorStand);

		return armorStand;
	}

	/**
	 * Only a one-character string is changed, by XORing its character with 'k'; any other length
	 * comes back as its plain char array.
	 */
	private static char[] toXorChars(String s) {
		char[] cc = s.toCharArray();
		if(cc.length == 1) {
			cc[0] ^= 'k';
		}
		return cc;
	}

	// Decodes a string with a position-dependent XOR key combined with the seed
	private static String xorDecrypt(final int seed, char[] ss) {
		// Works on the given array in place and returns the result as a new String.
		final int cc = ss.length;
		for(int i=0; i<cc; i++) {
			// Each character is XORed with the seed combined with one of seven key values picked
			// by i % 7, so the key repeats every seven characters; for example, index 8 gives 8 %
			// 7 = 1 and uses 'u'.
			ss[i] ^= (seed ^ (
					i % 7 == 0 ? ':' :
							i % 7 == 1 ? 'u' :
									i % 7 == 2 ? 'X' :
											i % 7 == 3 ? '4' :
													i % 7 == 4 ? 'C' :
															i % 7 == 5 ? 30 : 'k'
			));
		}
		// Interning makes equal results share one String instance.
		return new String(ss).intern();
	}
}
