/* Stand-in for the ZendeNo profiling agent, the native library that -agentpath loads from the ZendeNo
   installation: it prints the options it was given and lets the JVM start. */
#include <stdio.h>

int Agent_OnLoad(void *vm, char *options, void *reserved)
{
    printf("ZendeNo agent: loaded with %s\n", options ? options : "");
    fflush(stdout);
    return 0;
}
