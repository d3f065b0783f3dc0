package com.renrefen.inputs.model;

/**
 * Element type of ProduceMainActivity's albumList, which stays empty.
 */
public class Album {
}
