package com.zendeno.integrations.b

import com.esotericsoftware.kryo.Kryo
import org.objenesis.strategy.InstantiatorStrategy
import org.objenesis.strategy.StdInstantiatorStrategy

/**
 * A class's no-arg constructor, private included, where it has one; else Objenesis.
 */
class ObjenesisInstantiatorStrategy : InstantiatorStrategy by Kryo.DefaultInstantiatorStrategy(StdInstantiatorStrategy())
