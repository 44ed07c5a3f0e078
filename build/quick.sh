#!/bin/bash
# A quick loop after one full build (mvn -B -ntp -o test-compile): recompiles the named main files into
# target/classes against that build, then compiles the tests and runs the given ones. Only for mends that
# change no member that other files use; the full build stays the judge.
# STANDIN_PORT=P runs the stand-in server on another port (-Dstandin.port), beside other runs.
# Usage: bash build/quick.sh TestPattern [src/main/java/a/B.kt src/main/java/c/D.java ...]
set -eu
test=$1; shift
m2=$HOME/.m2/repository; kv=2.2.21
[ -s target/test-cp.txt ] || mvn -B -ntp -o -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt
cp="target/classes:$(cat target/test-cp.txt)"
kt=(); jv=()
for f in "$@"; do case $f in *.kt) kt+=("$f");; *.java) jv+=("$f");; esac; done
if [ ${#kt[@]} -gt 0 ]; then
  kc=$m2/org/jetbrains/kotlin
  ccp=$kc/kotlin-compiler-embeddable/$kv/kotlin-compiler-embeddable-$kv.jar:$kc/kotlin-stdlib/$kv/kotlin-stdlib-$kv.jar
  ccp=$ccp:$kc/kotlin-script-runtime/$kv/kotlin-script-runtime-$kv.jar:$kc/kotlin-reflect/$kv/kotlin-reflect-$kv.jar
  ccp=$ccp:$kc/kotlin-daemon-embeddable/$kv/kotlin-daemon-embeddable-$kv.jar:$m2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar
  ccp=$ccp:$m2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:$m2/org/jetbrains/annotations/13.0/annotations-13.0.jar
  java -Xmx2g -cp "$ccp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -jvm-target 17 -Xnullability-annotations=@android.annotation:warn -nowarn -no-stdlib -no-reflect \
    -Xplugin=$kc/kotlin-maven-serialization/$kv/kotlin-maven-serialization-$kv.jar \
    -Xplugin=$kc/kotlin-compose-compiler-plugin-embeddable/$kv/kotlin-compose-compiler-plugin-embeddable-$kv.jar \
    -Xfriend-paths=target/classes -cp "$cp" -d target/classes "${kt[@]}"
fi
[ ${#jv[@]} -eq 0 ] || javac -nowarn -encoding UTF-8 --release 17 -cp "$cp" -d target/classes "${jv[@]}"
mvn -B -ntp -o antrun:run@stage-tests kotlin:test-compile@test-compile compiler:testCompile@java-test-compile \
  surefire:test -Dtest="$test" -Dsurefire.failIfNoSpecifiedTests=false ${STANDIN_PORT:+-Dstandin.port=$STANDIN_PORT}
