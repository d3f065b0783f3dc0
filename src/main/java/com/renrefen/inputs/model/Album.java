package com.renrefen.inputs.model;

/**
 * An album of ProduceMainActivity's albumList.
 */
public class Album {
}
