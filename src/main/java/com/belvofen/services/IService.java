package com.belvofen.services;

public interface IService {

    public void start();

    public void stop();

    public boolean isEnabled();

    /**
     * Defines the identifier of the service. Usually you will be returning the
     * class simple name. It must be unique, because ServiceManager keys services by it.
     *
     * @return String object
     */
    public String getName();
}
