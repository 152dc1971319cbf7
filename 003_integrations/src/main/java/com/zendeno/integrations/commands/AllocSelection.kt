/*
 * Holds either a package name or a list of class descriptors. None of the public constructors sets
 * both, and the no-argument one sets neither.
 */
package com.zendeno.integrations.commands

import com.zendeno.integrations.data.ClassDescriptor

@Serialize
open class AllocSelection private constructor(
    @field:Serialize
    val packageName: String?,
    @field:Serialize
    val classes: List<ClassDescriptor>
) {
    /**
     * An empty package name is stored as null, so "" and null mean the same selection.
     */
    constructor(packageName: String?) : this(if (packageName == null || packageName.isEmpty()) null else packageName, emptyList<ClassDescriptor>()) {}
    constructor(classes: Iterable<ClassDescriptor>) : this(null, classes.toList()) {}
    constructor() : this(null, emptyList<ClassDescriptor>()) {}
}
