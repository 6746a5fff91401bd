/*
 * Base for plugin services that are also event listeners, with a guarded life cycle. start runs
 * the subclass's onStart and then registers the object's event handlers. stop unregisters them
 * before onStop. The enabled flag makes repeated start or stop calls do nothing.
 */
package com.belvofen.services;

import com.belvofen.UltraBans;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public abstract class ServerService implements IService, Listener {

    protected final UltraBans plugin;

    public ServerService(UltraBans plugin) { this.plugin = plugin; }

    private boolean enabled = false;

    @Override
    public void start() {
        if (this.enabled) {
            return;
        }
        
        plugin.getLogger().info("Starting service: " + this.getName());
        this.onStart(); // Call implemented start
        Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
        this.enabled = true;
    }

    @Override
    public void stop() {
        if (!this.enabled) {
            return;
        }

        HandlerList.unregisterAll(this);
        plugin.getLogger().info("Stopping service: " + this.getName());
        this.onStop(); // Call implemented stop
        this.enabled = false;
    }
    
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
    
    @Override
    public String getName() {
        // ServiceManager stores the service under this simple class name, so two subclasses with
        // the same simple name cannot both be registered.
        return this.getClass().getSimpleName();
    }
    
    protected abstract void onStart();
    
    protected abstract void onStop();
}
