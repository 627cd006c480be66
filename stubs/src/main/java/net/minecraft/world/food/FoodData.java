// Stand-in for Minecraft's FoodData: only what the mod and the stand-in game use.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public int m_38702_() {
        return foodLevel;
    }

    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float m_38722_() {
        return saturationLevel;
    }

    public void m_38717_(float saturation) {
        this.saturationLevel = saturation;
    }

    public void m_150378_(float exhaustion) {
        this.exhaustionLevel = exhaustion;
    }

    public float getExhaustionLevel() {
        return exhaustionLevel;
    }
}
