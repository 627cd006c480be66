// Stand-in for Minecraft's Player: profile, food and using the item in hand.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final FoodData foodData = new FoodData();

    protected Player(Level level, GameProfile profile) {
        super(level, new EntityDimensions(0.6F, 1.8F));
        this.profile = profile;
        m_20084_(profile.getId());
    }

    public GameProfile m_36316_() { return profile; }
    public FoodData m_36324_() { return foodData; }

    /** A right click with the item in that hand; a shield starts being raised unless the click is cancelled. */
    public boolean useItem(InteractionHand hand) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand))) return false;
        if (m_21120_(hand).m_41720_() instanceof ShieldItem) m_6672_(hand);
        return true;
    }
}
