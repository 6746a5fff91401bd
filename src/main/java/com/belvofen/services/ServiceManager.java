/*
 * Holds services by name and starts and stops them as a group. Services sit in a TreeMap, so start
 * runs them in alphabetical order of their names and stop runs them in reverse. Stop also empties
 * the map, so services must be registered again before a later start has anything to run.
 */
package com.belvofen.services;

import com.belvofen.UltraBans;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.NavigableMap;
import java.util.TreeMap;

public class ServiceManager implements IService {

    private final UltraBans plugin;

    public ServiceManager(UltraBans plugin) { this.plugin = plugin; }

    private final TreeMap<String, IService> services = new TreeMap<>();
    private boolean enabled = false;

    /**
     * A second service whose name is already present is logged and dropped, and the first one
     * stays.
     */
    public void registerService(IService service) {
        if (this.services.containsKey(service.getName())) {
        	plugin.getLogger().severe(service.getName() + " is already registered.");
            return;
        }

        this.services.put(service.getName(), service);
    }

    /**
     * Builds the service through its public constructor that takes the plugin, and returns null if
     * there is no such constructor or it throws. The new instance is returned even when its name
     * was already taken and it was not stored.
     */
    public <S extends ServerService> S registerService(Class<S> serviceClass) {
        Constructor<S> con = null;

        // Try to get a valid plugin constructor
        try {
            con = serviceClass.getConstructor(UltraBans.class);
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
            return null;
        }

        // Instantiate the Service using the constructor
        S serviceInst = null;
        try {
            serviceInst = con.newInstance(plugin);
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException ex) {
            ex.printStackTrace();
            return null;
        }

        // Register the service
        this.registerService(serviceInst);

        return serviceInst;
    }

    @Override
    public void start() {
        if (this.enabled) {
            return;
        }
        
        for (IService service : this.services.values()) {
            service.start();
        }
        
        this.enabled = true;
    }

    @Override
    public void stop() {
        if (!this.enabled) {
            return;
        }
        
        NavigableMap<String, IService> reversed = this.services.descendingMap();
        for (IService service : reversed.values()) {
            service.stop();
        }
        this.services.clear();
        
        this.enabled = false;
    }
    
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }
}
